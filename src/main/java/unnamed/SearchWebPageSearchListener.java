/*
 * Click handler that starts a search on the search web page. It passes the fragment's input field
 * to doSearch, the same call the Enter key makes.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.search.SearchWebPageFragment;

/**
 * 搜索
 */
public final class SearchWebPageSearchListener implements View.OnClickListener {

    final SearchWebPageFragment fragment;

    public SearchWebPageSearchListener(SearchWebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.doSearch(SearchWebPageFragment.accessSearchInput(fragment));
    }
}
