package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.SearchGroupResultFragment;

/**
 * Retry on the group search results' error searches the typed keyword again.
 */
public final class RetrySearchClickListener implements View.OnClickListener {
    final SearchGroupResultFragment fragment;

    public RetrySearchClickListener(SearchGroupResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SearchGroupResultFragment.doSearch(this.fragment, SearchGroupResultFragment.getSearchInput(this.fragment).getText().toString().trim());
    }
}
