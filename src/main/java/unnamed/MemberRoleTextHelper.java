package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

/**
 * The role tag beside a group member's name: owner (roleType 1) or manager (2), else the member's
 * level name; nothing (hidden) when the member has neither.
 */
public final class MemberRoleTextHelper {
    private MemberRoleTextHelper() {
    }

    public static void bind(TextView view, ChatMessage message, GroupMemberInfo member) {
        String text;
        if (member.roleType == 1) {
            text = view.getContext().getString(R.string.im_group_role_owner);
        } else if (member.roleType == 2) {
            text = view.getContext().getString(R.string.im_group_role_manager);
        } else {
            text = member.levelName;
        }
        if (text == null || text.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** The role a member list shows for a member: owner, manager, else the member's level name. */
    public static String getRoleText(android.content.Context context, int type, GroupMemberInfo member) {
        if (member.roleType == 1) {
            return context.getString(R.string.im_group_role_owner);
        } else if (member.roleType == 2) {
            return context.getString(R.string.im_group_role_manager);
        }
        return member.levelName;
    }

    public static void apply(TextView view, ChatMessage message, GroupMemberInfo member) {
        bind(view, message, member);
    }
}
