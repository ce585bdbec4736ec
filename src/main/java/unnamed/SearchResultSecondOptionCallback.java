/*
 * Dialog confirmation that calls the result screen's doReloadList; it holds no state beyond the
 * fragment.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;

public final class SearchResultSecondOptionCallback implements CustomDialog.OnConfirmListener {

	final SearchApproveResultFragment fragment;

	public SearchResultSecondOptionCallback(SearchApproveResultFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick() {
		SearchApproveResultFragment.doReloadList(fragment);
	}
}
