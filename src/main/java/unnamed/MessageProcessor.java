package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * Prepares a message before it is sent; the callback hears when it can go.
 */
public interface MessageProcessor {
    void preprocessMessage(MessageInfo message, MessageCallback callback);
}
