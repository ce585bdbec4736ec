package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * Puts on a message what its row shows of the sender (nickname, avatar, the sender's info as the
 * message's tag) from what SenderInfoCache knows.
 */
public abstract class SenderInfoBinder {
    protected final ChatItem item;

    protected SenderInfoBinder(ChatItem item) {
        this.item = item;
    }

    public abstract void bind(ChatMessage message);

    public void release() {
    }
}
