/*
 * Title bar handler for the notification list. Back forwards to the fragment's back handling. The
 * right text option logs a statistics event and then shows the clear dialog.
 */
package unnamed;

import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;

public final class NotifyTitleBarListener extends TitleBarListener {
    final SnsNotifyListFragment fragment;

    public NotifyTitleBarListener(SnsNotifyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onOptionTextRightClick() {
        StatisticsTracker.getInstance().trackEvent("btn_deletemovingtips", "all_xdttx");
        SnsNotifyListFragment.showClearDialog(fragment);
    }
}
