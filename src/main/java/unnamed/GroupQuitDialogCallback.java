package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupInfoFragment;
import cn.brivovia.im.biz.group.fragment.GroupQuitResultListener;

/**
 * The confirmation of quitting a group on its info page: the user leaves the group
 * ("/api/group.member.quit"), and a success reaches the page through GroupQuitResultListener.
 */
public final class GroupQuitDialogCallback implements CustomDialog.OnConfirmListener {
    public final GroupInfoFragment fragment;

    public GroupQuitDialogCallback(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        if (fragment.groupInfo == null) {
            return;
        }
        long ucid = AccountUtil.getCurrentUcid();
        Bundle bundle = new Bundle();
        bundle.putString("generic_url", "/api/group.member.quit");
        bundle.putLong("group_id", fragment.groupInfo.groupId);
        bundle.putLong("ucid", ucid);
        bundle.putBoolean("show_toast_success", true);
        fragment.sendMessageForResult("im_group_group_member_manage", bundle, new GroupQuitResultListener(this, ucid));
    }
}
