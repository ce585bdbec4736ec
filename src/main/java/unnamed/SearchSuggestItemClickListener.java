/*
 * Opens the board behind a tapped suggestion by the same path as a tapped search result.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;
import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;

/** A tapped suggestion opens the board it names. */
public final class SearchSuggestItemClickListener implements AdapterView.OnItemClickListener {
    final ForumSearchBoardFragment fragment;

    public SearchSuggestItemClickListener(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the suggestion adapter at the tapped position; a null item is
        // ignored, and any other item is cast to SearchBoardResult.
        Object board = ForumSearchBoardFragment.getSuggestionAdapter(fragment).getItem(position);
        if (board != null) {
            SearchResultItemClickListener.openBoard(fragment, (SearchBoardResult) board);
        }
    }
}
