/*
 * Scroll listener that holds a fragment reference but does nothing in both scroll callbacks.
 */
package unnamed;

import android.widget.AbsListView;

import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;

public final class NoopScrollListener implements AbsListView.OnScrollListener {
    final FeedListSubFragment fragment;

    public NoopScrollListener(FeedListSubFragment feedListSubFragment) {
        this.fragment = feedListSubFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
