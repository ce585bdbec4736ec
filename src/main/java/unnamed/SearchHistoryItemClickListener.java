package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;

/**
 * A tap in the board search history: a keyword searches again; the last row (no keyword) asks
 * whether to clear the history.
 */
public final class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final ForumSearchBoardFragment fragment;

    public SearchHistoryItemClickListener(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object keyword = ForumSearchBoardFragment.getHistoryAdapter(fragment).getItem(position);
        if (keyword != null) {
            ForumSearchBoardFragment.getSearchInput(fragment).setText(keyword.toString());
            ForumSearchBoardFragment.search(fragment, keyword.toString());
        } else {
            ForumSearchBoardFragment.showClearHistoryDialog(fragment);
        }
    }
}
