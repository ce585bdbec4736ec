/*
 * Reloads the search results into the adapter that matches the search type: type 1 uses the join
 * adapter, type 2 the gift adapter, and any other type does nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;

public final class SearchResultTabClick implements View.OnClickListener {

	final SearchApproveResultFragment fragment;
	public SearchResultTabClick(SearchApproveResultFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
        if (SearchApproveResultFragment.getSearchType(fragment) == 1) {
            SearchApproveResultFragment.loadApproveList(fragment, SearchApproveResultFragment.getJoinAdapter(fragment));
        } else if(SearchApproveResultFragment.getSearchType(fragment) == 2){
            SearchApproveResultFragment.loadApproveList(fragment, SearchApproveResultFragment.getGiftAdapter(fragment));
        }
	}
}
