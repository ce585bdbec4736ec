/*
 * Confirm action for removing a member from a group, reached through the member info menu
 * listener. It builds a group.member.delete request for the fragment's group id and member ucid
 * with the success toast enabled. The request is sent as im_group_group_member_manage, the same
 * message the quit action uses, and GroupMemberDeleteResultListener handles the reply.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;
import cn.brivovia.im.biz.group.fragment.GroupMemberDeleteResultListener;

public final class GroupMemberDeleteAction implements CustomDialog.OnConfirmListener {
    public final GroupMemberInfoFragment.MenuItemOnClickListener listener;

    public GroupMemberDeleteAction(GroupMemberInfoFragment.MenuItemOnClickListener menuItemOnClickListener) {
        this.listener = menuItemOnClickListener;
    }

    @Override
    public final void onConfirm() {
        Bundle bundle = new Bundle();
        bundle.putString("generic_url", "/api/group.member.delete");
        bundle.putLong("group_id", GroupMemberInfoFragment.getGroupId(this.listener.fragment));
        bundle.putLong("ucid", GroupMemberInfoFragment.getUcid(this.listener.fragment));
        bundle.putBoolean("show_toast_success", true);
        this.listener.fragment.sendMessageForResult("im_group_group_member_manage", bundle, new GroupMemberDeleteResultListener(this));
    }
}
