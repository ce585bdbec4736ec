package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * Hears that a message prepared before sending (a voice message) is ready to be sent, or failed.
 */
public interface MessageCallback {
    void onMessageReady(MessageInfo message);

    void onMessageFailed(MessageInfo message, int code, String desc);
}
