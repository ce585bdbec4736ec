/*
 * Load-more handler for the message list, which checks three cases in order. Cached items are
 * shown first; otherwise the next page is fetched, unless the last page has already been reached.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;

public final class ForumMsgMoreClickListener implements View.OnClickListener {
    final ForumMsgListFragment fragment;

    public ForumMsgMoreClickListener(ForumMsgListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (ForumMsgListFragment.getHasCachedItems(this.fragment)) {
            StatisticsTracker.getInstance().trackAction("btn_getmore",
                    ForumMsgListFragment.getStatPrefix(this.fragment) + "ltdt_all", "", "");
            ForumMsgListFragment.refreshListView(this.fragment);
        } else if (!ForumMsgListFragment.isLastPageOf(this.fragment)) {
            ForumMsgListFragment.loadNextPage(this.fragment);
            return;
        }
        ForumMsgListFragment.updateLoadMoreFromFragment(this.fragment);
    }
}
