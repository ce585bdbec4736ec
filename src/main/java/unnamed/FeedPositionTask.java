/*
 * Moves the feed fragment's ViewPager to a stored page index. Wrapping it in a Runnable lets the
 * page switch be scheduled instead of run inline.
 */
package unnamed;

import cn.brivovia.sns.feed.topiclist.FeedListFragment;

public final class FeedPositionTask implements Runnable {
    final FeedListFragment fragment;
    final int position;

    public FeedPositionTask(FeedListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        FeedListFragment.getViewPager(this.fragment).setCurrentItem(this.position);
    }
}
