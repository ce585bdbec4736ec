/*
 * Scroll listener for the message list. It invalidates the fragment's content view on every scroll
 * callback, so the view redraws as the list moves. Scroll state changes are ignored.
 */
package unnamed;

import android.widget.AbsListView;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;

public final class ForumMsgScrollListener implements AbsListView.OnScrollListener {
    final ForumMsgListFragment fragment;

    public ForumMsgScrollListener(ForumMsgListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        ForumMsgListFragment.getContentView(this.fragment).invalidate();
    }
}
