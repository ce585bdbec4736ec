/*
 * Runnable that scrolls the fragment's list view to its first row. It is posted after a refresh so
 * that it runs after the current UI work.
 */
package unnamed;

import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;

final class ScrollToTopTask implements Runnable {
    final TopicListLoadListener listener;

    ScrollToTopTask(TopicListLoadListener feedListLoader) {
        this.listener = feedListLoader;
    }

    @Override
    public final void run() {
        FeedListSubFragment.getListView(this.listener.fragment).setSelection(0);
    }
}
