/*
 * Hides a notification list fragment's footer text. View.GONE also removes it from the layout, and
 * the work is wrapped in a Runnable so it can be scheduled.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;

public final class NotifyFooterHideTask implements Runnable {
    final SnsNotifyListFragment fragment;

    public NotifyFooterHideTask(SnsNotifyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SnsNotifyListFragment.getFooterText(fragment).setVisibility(View.GONE);
    }
}
