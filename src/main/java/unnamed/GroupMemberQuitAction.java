/*
 * Confirm action for leaving a group from the member info menu. It sends a group.member.quit
 * request for the fragment's group id and ucid, with the success toast enabled, as
 * im_group_group_member_manage. GroupMemberQuitResultListener handles the reply.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;
import cn.brivovia.im.biz.group.fragment.GroupMemberQuitResultListener;

public final class GroupMemberQuitAction implements CustomDialog.OnConfirmListener {
    public final GroupMemberInfoFragment.MenuItemOnClickListener listener;

    public GroupMemberQuitAction(GroupMemberInfoFragment.MenuItemOnClickListener menuItemOnClickListener) {
        this.listener = menuItemOnClickListener;
    }

    @Override
    public final void onConfirm() {
        Bundle bundle = new Bundle();
        bundle.putString("generic_url", "/api/group.member.quit");
        bundle.putLong("group_id", GroupMemberInfoFragment.getGroupId(this.listener.fragment));
        bundle.putLong("ucid", GroupMemberInfoFragment.getUcid(this.listener.fragment));
        bundle.putBoolean("show_toast_success", true);
        this.listener.fragment.sendMessageForResult("im_group_group_member_manage", bundle, new GroupMemberQuitResultListener(this));
    }
}
