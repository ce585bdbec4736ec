/*
 * A dialog action that checks the tapped menu view's id. For the erase-all item it clears the
 * fragment's notifications, and any other id does nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;

final class NotifyMenuItemCallback implements DialogFactory.Callback {
    final NotifyMenuClickListener outer;
    final View view;

    NotifyMenuItemCallback(NotifyMenuClickListener outer, View view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public final void onAction() {
        switch (view.getId()) {
            case R.id.menu_erase_all:
                SnsNotifyListFragment.clearNotifications(outer.fragment);
                break;
        }
    }
}
