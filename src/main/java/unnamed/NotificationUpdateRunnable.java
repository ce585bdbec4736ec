/*
 * Applies a freshly loaded notification list on the UI thread. It publishes the new count when it
 * changed, stores the list in the fragment, shows the empty or content state and refreshes the
 * adapter.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupNotificationFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

final class NotificationUpdateRunnable implements Runnable {
    final NotificationLoadRunnable parent;
    final List notifications;

    NotificationUpdateRunnable(NotificationLoadRunnable parent, List notifications) {
        this.parent = parent;
        this.notifications = notifications;
    }

    @Override
    public final void run() {
            // publish the count only when it differs from the current list
            if (notifications.size() != GroupNotificationFragment.getNotifications(this.parent.fragment).size()) {
                // For example, 4 stored and 5 loaded announces 5, while 5 and 5 announces nothing.
                // Both lists are read for their size, so neither may be null here.
                GroupNotificationFragment.notifyCountChanged(notifications.size());
            }
            // set adaptor data
            GroupNotificationFragment.setNotifications(this.parent.fragment, notifications);
            // The empty check reads the list back from the fragment, so the chosen state matches
            // what was stored.
            if (GroupNotificationFragment.getNotifications(this.parent.fragment) == null || GroupNotificationFragment.getNotifications(this.parent.fragment).size() == 0) {
                GroupNotificationFragment.showState(this.parent.fragment, NGStateView.STATE.EMPTY, GroupNotificationFragment.getApplication(this.parent.fragment).getString(R.string.group_notification_none));
            } else {
                this.parent.fragment.showState(NGStateView.State.CONTENT, null, 0);
            }
            // The adapter is notified last, after the state view is chosen.
            GroupNotificationFragment.getAdapter(parent.fragment).notifyDataSetChanged();
    }
}
