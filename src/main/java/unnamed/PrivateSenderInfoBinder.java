package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

/**
 * A message the user sent in a single chat: the user's own name and avatar.
 */
public final class PrivateSenderInfoBinder extends SenderInfoBinder {
    public PrivateSenderInfoBinder(ChatItem item) {
        super(item);
    }

    @Override
    public final void bind(ChatMessage message) {
        BaseUserInfo self = SenderInfoCache.getUser(message.getUid());
        if (self != null) {
            message.setNickname(self.name);
            message.setLogoUrl(self.logoUrl);
        }
    }
}
