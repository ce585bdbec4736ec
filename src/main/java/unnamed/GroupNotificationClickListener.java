/*
 * Click handler that asks its group notification fragment to reload its notifications. It keeps no
 * state beyond the fragment it was created with.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupNotificationFragment;

/**
 * 重新获取群通知数据
 *
 */
public final class GroupNotificationClickListener implements View.OnClickListener {
    final GroupNotificationFragment fragment;

    public GroupNotificationClickListener(GroupNotificationFragment groupNotificationFragment) {
        this.fragment = groupNotificationFragment;
    }

    @Override
    public final void onClick(View view) {
        // reload the notifications
        GroupNotificationFragment.reloadNotifications(this.fragment);
    }
}
