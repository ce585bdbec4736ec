/*
 * On click, searches for the current text of the fragment's keyword input.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

public final class SearchPostSearchClickListener implements View.OnClickListener {
    final SearchPostFragment fragment;

    public SearchPostSearchClickListener(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The text is read at click time and passed as it is, with no trimming here.
        SearchPostFragment.search(this.fragment, SearchPostFragment.getKeywordInput(this.fragment).getText().toString());
    }
}
