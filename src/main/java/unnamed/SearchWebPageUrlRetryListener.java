/*
 * Click handler that retries loading the search URL. It passes the data object captured at
 * construction back to the fragment's loader, so each click repeats the same load.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.search.SearchWebPageFragment;

/**
 * load url
 */
public final class SearchWebPageUrlRetryListener implements View.OnClickListener {

    final SearchWebPageFragment fragment;
    final Object data;

    public SearchWebPageUrlRetryListener(SearchWebPageFragment fragment, Object data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        SearchWebPageFragment.accessLoadSearchUrl(fragment, data);
    }
}
