/*
 * Scroll listener for a user's feed that passes scroll-state changes on to a dispatcher. Scroll
 * position events are not passed on.
 */
package unnamed;

import android.widget.AbsListView;

import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

public final class UserFeedScrollListener implements AbsListView.OnScrollListener {
    final UserFeedListFragment fragment;
    final ScrollDispatcher scrollListener;

    public UserFeedScrollListener(UserFeedListFragment userFeedListFragment, ScrollDispatcher scrollDispatcher) {
        this.fragment = userFeedListFragment;
        this.scrollListener = scrollDispatcher;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        this.scrollListener.onScrollStateChanged(absListView, i);
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
