/*
 * Click handler on the search-result screen that calls the fragment's doRequestGuildId; it does
 * not call onBackPressed.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;

public final class SearchResultBackClick implements View.OnClickListener {

	final SearchApproveResultFragment fragment;
	public SearchResultBackClick(SearchApproveResultFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
        SearchApproveResultFragment.doRequestGuildId(fragment);
	}
}
