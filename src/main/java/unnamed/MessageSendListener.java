package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * The outcome of sending one message: the message as stored afterwards, and on failure the
 * error code and its description.
 */
public interface MessageSendListener {
    void onMessageSendSuccess(MessageInfo messageInfo);

    void onMessageSendFailed(MessageInfo messageInfo, int errorCode, String errDesc);
}
