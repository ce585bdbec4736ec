/*
 * On click, loads the detail fragment's next page unless it is already on the last page, in which
 * case it only updates the list state. Either way it records a pull stat keyed by the stat prefix
 * and game id.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class PostsDetailPullClickListener implements View.OnClickListener {
    final PostsDetailFragment fragment;

    public PostsDetailPullClickListener(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (!PostsDetailFragment.isLastPageOf(this.fragment)) {
            PostsDetailFragment.loadNextPage(this.fragment);
        } else {
            PostsDetailFragment.updateListState(this.fragment);
        }
        String statPrefix = PostsDetailFragment.getStatPrefix(this.fragment);
        // The game id becomes a string through concatenation with an empty string.
        StatisticsTracker.getInstance().addStat("btn_pull", statPrefix + "tzxqy_all", PostsDetailFragment.getGameIdOf(this.fragment) + "", "");
    }
}
