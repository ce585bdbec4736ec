package unnamed;

import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;
import cn.brivovia.sns.feed.topiclist.SearchPageResultListener;

/**
 * Holds a SearchPageResultListener to reach its fragment's list loader. The loader's listView
 * must be a FeedListView, or the cast throws.
 */
public final class DelayedRefreshTask implements Runnable {
    final SearchPageResultListener task;

    public DelayedRefreshTask(SearchPageResultListener r) {
        this.task = r;
    }

    @Override
    public final void run() {
        FeedListSubFragment.getListLoader(this.task.fragment).view.getRefreshLayout().autoRefresh();
    }
}
