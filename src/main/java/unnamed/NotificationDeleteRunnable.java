/*
 * Deletes every stored group notification whose ucid column equals the given value, then reloads
 * the fragment's list. It runs on whatever thread the caller chooses.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupNotificationFragment;

/**
 * 删除该ucid的通知
 **/
public final class NotificationDeleteRunnable implements Runnable {
    final GroupNotificationFragment fragment;
    final int ucid;

    public NotificationDeleteRunnable(GroupNotificationFragment groupNotificationFragment, int i) {
        this.fragment = groupNotificationFragment;
        this.ucid = i;
    }

    @Override
    public final void run() {
        GroupNotificationDao groupNotificationDao = GroupNotificationFragment.getDataService(this.fragment);
        int i = this.ucid;
        // A failed delete is ignored and the reload still runs, so the list shows whatever the
        // table now holds.
        try {
            groupNotificationDao.getWritableDb().execSQL("DELETE FROM group_notification WHERE ucid=" + i);
        } catch (Exception e) {
        }
        // need to reload the list data
        GroupNotificationFragment.reloadNotifications(this.fragment);
    }
}
