/*
 * Handles taps on the search history list. A non-null item starts a search for its text and
 * records a stat. A position with a null item opens the clear-history dialog instead.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

public final class SearchPostWordClickListener implements AdapterView.OnItemClickListener {
    final SearchPostFragment fragment;

    public SearchPostWordClickListener(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = SearchPostFragment.getHistoryAdapter(this.fragment).getItem(position);
        // A null item is the only path to the clear-history dialog.
        if (item != null) {
            SearchPostFragment.search(this.fragment, item.toString());
            // The keyword is the stat's third argument and the game id the fourth.
            StatisticsTracker.getInstance().addStat("btn_words", SearchPostFragment.getStatPrefix(this.fragment) + "bksy_all", item.toString(), "" + SearchPostFragment.getGameId(this.fragment));
            return;
        }
        SearchPostFragment.showClearHistoryDialog(this.fragment);
    }
}
