package unnamed;

import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;
import cn.brivovia.sns.feed.topiclist.FeedListSubFragment$7;

/**
 * Holds a FeedListSubFragment$7 to reach its outer fragment's list loader. The loader's listView
 * must be a FeedListView, or the cast throws.
 */
public final class DelayedRefreshTask implements Runnable {
    final FeedListSubFragment$7 task;

    public DelayedRefreshTask(FeedListSubFragment$7 r) {
        this.task = r;
    }

    @Override
    public final void run() {
        ((FeedListView) FeedListSubFragment.getListLoader(this.task.fragment).view).getRefreshLayout().autoRefresh();
    }
}
