package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

/**
 * In a group chat the sender's member info (kept for the group) becomes the message's tag.
 */
public final class GroupSenderInfoBinder extends SenderInfoBinder {
    public GroupSenderInfoBinder(ChatItem item) {
        super(item);
    }

    @Override
    public final void bind(ChatMessage message) {
        GroupMemberInfo member = SenderInfoCache.getMember(message.getTargetId(), message.getUid());
        if (member != null) {
            message.setTag(member);
        }
    }
}
