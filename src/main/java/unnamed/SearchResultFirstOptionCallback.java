/*
 * Dialog confirmation that calls the result screen's doRefreshList; it holds no state beyond the
 * fragment.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;

public final class SearchResultFirstOptionCallback implements CustomDialog.OnConfirmListener {
	final SearchApproveResultFragment fragment;
	public SearchResultFirstOptionCallback(SearchApproveResultFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick() {
		SearchApproveResultFragment.doRefreshList(fragment);
	}
}
