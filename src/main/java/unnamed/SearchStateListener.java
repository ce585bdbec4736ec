package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;

/** Retry on the board search's state view: the last keyword is searched again. */
public final class SearchStateListener implements View.OnClickListener {
    final ForumSearchBoardFragment fragment;

    public SearchStateListener(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String keyword = ForumSearchBoardFragment.getKeyword(fragment);
        if (keyword != null) {
            ForumSearchBoardFragment.search(fragment, keyword);
        }
    }
}
