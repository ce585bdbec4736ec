/*
 * Applies the cached topic list to the feed fragment. The list goes into both the paging state and
 * the list loader. Once the fragment is initialized, it starts a network refresh if the cache for
 * this feed type has expired or nothing was cached. The result must be a List or null.
 */
package unnamed;

import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;

import java.util.List;

public final class TopicListCallback implements LoadCallback {
    final FeedListSubFragment fragment;

    public TopicListCallback(FeedListSubFragment feedListSubFragment) {
        this.fragment = feedListSubFragment;
    }

    @Override
    public final void onCompleted(Object obj) {
        List list = (List) obj;
        // A null list leaves the paging and the loader untouched.
        if (list != null) {
            // Paging is given the same list that is shown, so the next page continues after the
            // cached entries.
            FeedListSubFragment.getPageLoader(this.fragment).getPaging().setData(list);
            FeedListSubFragment.getListLoader(this.fragment).showData(list, null);
            Logger.debug("conio cache adapter set list" + (list != null ? Integer.valueOf(list.size()) : "-1"), new Object[0]);
        }
        if (FeedListSubFragment.isInitialized(this.fragment)) {
            FeedCacheHelper.getInstance();
            // A null result always triggers a refresh when the fragment is initialized. A non-null
            // list does so only if it has expired. An uninitialized fragment never refreshes from
            // here.
            if (FeedCacheHelper.isExpired(FeedListSubFragment.getFeedType(this.fragment)) || obj == null) {
                FeedListSubFragment.refreshData(this.fragment);
            }
        }
    }

    @Override
    public final void onFailed(int i, String str) {
    }
}
