/*
 * Handles the reply to a ban request made from the ban dialog: on success it marks the page's
 * shown member as gagged, broadcasts a member-list change and shows the toast text it was built
 * with.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import unnamed.GroupMemberBanDialogListener;
import unnamed.ToastUtil3;

public class GroupMemberBanResultListener extends IResultListener {

    final GroupMemberBanDialogListener listener;

    final String msg;

    public GroupMemberBanResultListener(GroupMemberBanDialogListener listener, String msg) {
        super();
        this.listener = listener;
        this.msg = msg;
    }

    @Override
    public void onResult(Bundle resultData) {
        // A missing "result" key reads as false, so nothing changes and no toast appears.
        boolean result = resultData.getBoolean("result");
        if (result) {
            GroupMemberInfo memberInfo = GroupMemberInfoFragment.getTargetMemberInfo(listener.fragment);
            // With gagedState at 1, showMoreMenu offers the unban item the next time the menu is
            // built.
            memberInfo.gagedState = 1;
            // 发送群成员状态变更通知
            listener.fragment.getEnvironment().sendNotification(Notification.obtain("group_member_list_changed"));
            ToastUtil3.showToast(msg);
        }
    }
}
