/*
 * Toolbar callbacks for a user's feed. Title and back behave as in the plain title callback, and
 * "more" also opens a share menu.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

public final class UserFeedToolBarCallback extends TitleBarListener {
    final UserFeedListFragment fragment;
    final SubToolBar toolBar;

    public UserFeedToolBarCallback(UserFeedListFragment userFeedListFragment, SubToolBar subToolBar) {
        this.fragment = userFeedListFragment;
        this.toolBar = subToolBar;
    }

    @Override
    public final void onTitleClick() {
        this.fragment.getListView().setSelection(0);
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        // The stat always carries the own-page tag; isSelfPage is not checked here.
        StatisticsTracker.getInstance().addStat("btn_more", "wdzy_wddt");
        // The menu is anchored to the toolbar and gets the fragment's cache and current items.
        ShareManager.getInstance().showMoreMenu(this.fragment.getActivity(), this.toolBar, this.fragment.getCache(), this.fragment.getItems());
    }
}
