package unnamed;

import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

/**
 * Receives join-application search results and writes them into the join adapter's list, replacing
 * its previous contents. It then sets the title to the total result count or, when there is no
 * data and no more to load, switches the screen to its empty content state. A failure only returns
 * the screen to its content state.
 */
public final class SearchResultSecondaryListCallback implements DataCallbackWithExtra {
	final SearchApproveResultFragment fragment;

	public SearchResultSecondaryListCallback(SearchApproveResultFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(Object data, Object pageTag) {
		List joinApproveInfoList = (List) data;
		// Results that arrive after the fragment is detached are discarded.
		if (fragment.isAdded()) {
			SearchApproveResultFragment.showContentState(fragment);
			// Page info is set before the adapter check, so paging state updates even when there
			// is no join adapter.
			SearchApproveResultFragment.getListController(fragment).setPageInfo((SearchApproveResultFragment.getDataSource(fragment).getPageState()).pageInfo);
			if (SearchApproveResultFragment.getJoinAdapter(fragment) == null) {
				return;
			}
			JoinGuildApproveActionAdapter joinAdapter = SearchApproveResultFragment.getJoinAdapter(fragment);
			if (joinAdapter.joinApproveList != null) {
				// Cleared before adding, so each result replaces the list; a null result leaves it
				// empty.
				joinAdapter.joinApproveList.clear();
				if (joinApproveInfoList != null) {
					joinAdapter.joinApproveList.addAll(joinApproveInfoList);
				}
				joinAdapter.notifyDataSetChanged();
			}
			// The title shows pageInfo.total: a total of 7 formats 7 into the title string.
			if (SearchApproveResultFragment.getDataSource(fragment).getPageState().loadMore || SearchApproveResultFragment.getJoinAdapter(fragment).hasData()) {
                SearchApproveResultFragment.getTitleView(fragment).setText(String.format(SearchApproveResultFragment.getApplicationOf(fragment).getString(R.string.guild_approve_result_number_title),
                		Integer.valueOf(SearchApproveResultFragment.getDataSource(fragment).getPageState().pageInfo.total)));
			} else {
                SearchApproveResultFragment.updateContentState(fragment, true);
			}
		}
	}
	@Override
	public void onFailure(int stCode, String stMsg) {
		if (fragment.isAdded()) {
			fragment.showState(NGStateView.State.CONTENT, null, 0);
		}
	}

}
