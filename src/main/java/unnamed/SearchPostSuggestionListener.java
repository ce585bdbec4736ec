/*
 * When a history suggestion is tapped, puts it into the keyword input and places the cursor at its
 * end, without starting a search.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

public final class SearchPostSuggestionListener implements PostSearchHistoryAdapter.OnHistoryItemClickListener {
    final SearchPostFragment fragment;

    public SearchPostSuggestionListener(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override // unnamed.PostSearchHistoryAdapter.OnHistoryItemClickListener
    public final void onItemClick(String suggestion) {
        SearchPostFragment.getKeywordInput(this.fragment).setText(suggestion);
        // A selection index equal to the text length puts the cursor after the last character.
        SearchPostFragment.getKeywordInput(this.fragment).setSelection(suggestion.length());
    }
}
