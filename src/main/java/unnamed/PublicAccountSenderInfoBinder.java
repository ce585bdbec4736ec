/*
 * Attaches the cached public account info to a chat message as its tag, looking the account up by
 * the message's target id.
 */
package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;

/**
 * A public account's message: the account's info becomes the message's tag.
 */
public final class PublicAccountSenderInfoBinder extends SenderInfoBinder {
    public PublicAccountSenderInfoBinder(ChatItem item) {
        super(item);
    }

    @Override
    public final void bind(ChatMessage message) {
        PublicAccountInfo account = SenderInfoCache.getAccount(message.getTargetId());
        // An account missing from the cache leaves the message's tag as it was.
        if (account != null) {
            message.setTag(account);
        }
    }
}
