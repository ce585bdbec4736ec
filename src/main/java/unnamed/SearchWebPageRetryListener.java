/*
 * Click listener that reruns the fragment's search with the input read through
 * SearchWebPageFragment.accessSearchInput, so a click retries with whatever the input holds.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.search.SearchWebPageFragment;

public final class SearchWebPageRetryListener implements View.OnClickListener {
	final SearchWebPageFragment fragment;

	public SearchWebPageRetryListener(SearchWebPageFragment searchWebPageFragment) {
		this.fragment = searchWebPageFragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.doSearch(SearchWebPageFragment.accessSearchInput(this.fragment));
	}
}
