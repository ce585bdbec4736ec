/*
 * On a menu tap, gives the dialog a NotifyMenuItemCallback holding the tapped view, which chooses
 * the action later by that view's id.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;

public final class NotifyMenuClickListener implements OnViewActionListener {
    final SnsNotifyListFragment fragment;

    public NotifyMenuClickListener(SnsNotifyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMenuClick(DialogFactory dialog, View view) {
        dialog.setCallback(new NotifyMenuItemCallback(this, view));
    }
}
