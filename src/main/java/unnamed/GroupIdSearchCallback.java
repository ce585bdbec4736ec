/*
 * Handles the server's answer to a search by group number for SearchGroupResultFragment. Code
 * 2000000 refreshes the view and opens the page of the searched id. Any other code shows the
 * server's msg, or the im_group_not_found text when msg is empty, with true passed to
 * showErrorState. A transport error shows the resolved error message with false.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.group.fragment.SearchGroupResultFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * The answer to searching a group by its number: a group found opens its page; otherwise the
 * reason shows, without retry (the same number finds nothing more).
 */
public final class GroupIdSearchCallback implements RequestManager.RequestListener {
    final SearchGroupResultFragment fragment;
    final long groupId;

    public GroupIdSearchCallback(SearchGroupResultFragment fragment, long groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (bundle.getLong("code") == 2000000) {
            this.fragment.refreshView();
            this.fragment.startLocateGroupPage(this.groupId);
            // Returning here keeps the error state from showing after a successful search.
            return;
        }
        String msg = bundle.getString("msg");
        SearchGroupResultFragment.showErrorState(this.fragment,
                TextUtils.isEmpty(msg) ? SearchGroupResultFragment.getApplication(this.fragment).getString(R.string.im_group_not_found) : msg, true);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        // Unlike the not-found case, the error text comes from the error code and message, not
        // from the bundle.
        SearchGroupResultFragment.showErrorState(this.fragment, ErrorMessageResolver.resolve(errorCode, errorMessage), false);
    }
}
