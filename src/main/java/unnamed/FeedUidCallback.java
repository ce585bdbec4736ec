/*
 * Listens for user id changes on the feed screen. For a positive id it builds sub-fragments 0 to 3
 * into the shared SparseArray and pager adapter, then relinks the tab layout to the ViewPager so
 * the tabs match the new pages.
 */
package unnamed;

import android.util.SparseArray;

import cn.brivovia.sns.feed.topiclist.FeedListFragment;

public final class FeedUidCallback implements EventCenter.LoginListener {
    final FeedListFragment fragment;
    final SparseArray array;
    final FeedPagerAdapter adapter;

    public FeedUidCallback(FeedListFragment fragment, SparseArray array, FeedPagerAdapter adapter) {
        this.fragment = fragment;
        this.array = array;
        this.adapter = adapter;
    }

    @Override
    public final void onUidChanged(long userId) {
        // A zero or negative id leaves the current pages untouched.
        if (userId > 0) {
            FeedListFragment.buildSubFragments(this.fragment, this.array, new int[]{ 0, 1, 2, 3 }, this.adapter);
            FeedListFragment.getTabLayout(this.fragment).setupWithViewPager(FeedListFragment.getViewPager(this.fragment));
        }
    }
}
