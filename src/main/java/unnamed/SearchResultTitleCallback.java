/*
 * Title bar actions for the search-result screen: back closes it, and tapping the title scrolls
 * the list to its first row when the list view exists.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;

public final class SearchResultTitleCallback extends TitleBarListener {
	final SearchApproveResultFragment fragment;
	public SearchResultTitleCallback(SearchApproveResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBackClick() {
		fragment.onBackPressed();
	}

	@Override
	public void onTitleClick() {
		if (SearchApproveResultFragment.getListView(fragment) != null)
			SearchApproveResultFragment.getListView(fragment).setSelection(0);
	}
	
}
