/*
 * Reads the current user's group notifications through the fragment's data service on the calling
 * thread. It then posts a NotificationUpdateRunnable with the fetched list to the UI thread, where
 * the view changes happen.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupNotificationFragment;

import java.util.List;

public final class NotificationLoadRunnable implements Runnable {
    final GroupNotificationFragment fragment;

    public NotificationLoadRunnable(GroupNotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
       List<GroupNotification> tempNotifications = GroupNotificationFragment.getDataService(this.fragment).queryNotifications(GroupNotificationFragment.getCurrentUcid(this.fragment)); // get data from table group_notification
       TaskRunner.runOnUiThread(new NotificationUpdateRunnable(this, tempNotifications));
    }
}
