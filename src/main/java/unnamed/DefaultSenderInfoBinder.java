package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

/**
 * A message from the peer of a single chat: the peer's name and avatar.
 */
public final class DefaultSenderInfoBinder extends SenderInfoBinder {
    public DefaultSenderInfoBinder(ChatItem item) {
        super(item);
    }

    @Override
    public final void bind(ChatMessage message) {
        BaseUserInfo user = SenderInfoCache.getUser(message.getUid() != 0 ? message.getUid() : message.getTargetId());
        if (user != null) {
            message.setTag(user);
            message.setNickname(user.name);
            message.setLogoUrl(user.logoUrl);
        }
    }
}
