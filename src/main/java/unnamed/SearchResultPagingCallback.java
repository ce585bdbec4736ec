/*
 * Handles search-result pages through an ApproveDataSource listener. On success it updates paging
 * info, gives the list and the loadMore flag to the listener, then shows the count title or the
 * empty state. It then reports search statistics for a fresh search or first page: a non-null list
 * is tracked by search type, a null list goes to trackSearch. A failure shows a toast, switches to
 * the empty state when the listener holds no data, and calls trackSearch.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

public final class SearchResultPagingCallback implements DataCallbackWithExtra {
	final SearchApproveResultFragment fragment;
	final ApproveDataSource listener;

	public SearchResultPagingCallback(SearchApproveResultFragment fragment,
			ApproveDataSource listener) {
		this.fragment = fragment;
		this.listener = listener;
	}
	@Override
	public void onSuccess(Object data, Object extra) {
		List newAppvoveList = (List) data;
		// A detached fragment skips the UI updates, but the statistics below still run.
		if (fragment.isAdded()) {
			SearchApproveResultFragment.showContentState(fragment);
			SearchApproveResultFragment.getListController(fragment).setPageInfo(SearchApproveResultFragment.getDataSource(fragment).getPageState().pageInfo);
			// Returning here also skips the statistics block, so nothing is reported without a
			// listener.
			if (listener == null) {
				return;
			}
			// The loadMore flag goes with the list; how the two are combined is up to setData.
			listener.setData(newAppvoveList, SearchApproveResultFragment.getDataSource(fragment).getPageState().loadMore);

			// The count title uses pageInfo.total, e.g. 12 results put 12 in the title.
			if (SearchApproveResultFragment.getDataSource(fragment).getPageState().loadMore || listener.hasData()) {
				String title = SearchApproveResultFragment.getApplicationOf(fragment).getString(R.string.guild_approve_result_number_title);
				title = String.format(title, Integer.valueOf(SearchApproveResultFragment.getDataSource(fragment).getPageState().pageInfo.total));
				SearchApproveResultFragment.getTitleView(fragment).setText(title);
			} else {
				SearchApproveResultFragment.updateContentState(fragment, true);
			}
		}
        // Tracking runs when the page index is negative, or when it is 0 or more and currPage is
        // 1: index 2 with currPage 3 skips it, index 0 with currPage 1 reports.
        boolean isLoadPrePage = SearchApproveResultFragment.getDataSource(fragment).getPageState().getPageIndex() >= 0;
        boolean isRefreshSucc = isLoadPrePage
                && SearchApproveResultFragment.getDataSource(fragment).getPageState().pageInfo != null
                && SearchApproveResultFragment.getDataSource(fragment).getPageState().pageInfo.currPage == 1;
        // 仅在第一页结果返回时上报搜索统计
        if (!isLoadPrePage || isRefreshSucc) {
            // A null list counts as failure and goes to trackSearch; an empty non-null list still
            // counts as success.
            boolean isSuc = newAppvoveList != null;
            if (isSuc) {
                // Types 1 and 2 log different event names; any other type reports nothing on
                // success.
                if (SearchApproveResultFragment.getSearchType(fragment) == 1) {
                    StatisticsTracker.getInstance().track("btn_searchguildapplication", "swgl_ss", SearchApproveResultFragment.getKeyword(fragment), "1");
                } else if (SearchApproveResultFragment.getSearchType(fragment) == 2) {
                    StatisticsTracker.getInstance().track("btn_searchgiftapplication", "swgl_ss", SearchApproveResultFragment.getKeyword(fragment), "1");
                }
            } else {
            	SearchApproveResultFragment.trackSearch(fragment);
            }
        }
	}
	@Override
	public void onFailure(int code, String info) {
		if (fragment.isAdded()) {
			fragment.showState(NGStateView.State.CONTENT, null, 0);
			// The empty state is shown only when the listener holds no data, so a failed later
			// page keeps the rows already shown.
			if (!listener.hasData()) {
				SearchApproveResultFragment.updateContentState(fragment, false);
			}

			String message = ErrorMessageResolver.resolve(code, info);
			// With no resolved message a generic unknown-error string is shown instead.
			if (!TextUtils.isEmpty(message)) {
				ToastHelper.showText(message);
			} else {
				ToastHelper.showTextRes(R.string.ng_chartset_e_unknow);
			}
        	// On failure the search is reported only while the fragment is attached, unlike the
        	// success path.
        	SearchApproveResultFragment.trackSearch(fragment);
		}
	}
}
