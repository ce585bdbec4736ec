package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * Hears of messages of the chat types it registered for with ChatDataHub: a new one stored (sent
 * or received) and a change of a sent one's state.
 */
public interface PushMessageListener {
    void onNewMessage(MessageInfo message);

    void onMessageStatusChanged(MessageInfo message);
}
