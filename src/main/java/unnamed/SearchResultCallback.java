/*
 * Receives a later page of the board search, appends its boards to the shown results, and updates
 * the paging state and the load-more footer; on an error it only ends the list's loading state.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;
import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/** A further page of the board search: its boards are added to the results. */
public final class SearchResultCallback implements RequestManager.RequestListener {
    final ForumSearchBoardFragment fragment;

    public SearchResultCallback(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // The class loader has to be set before the parcelables are read so that SearchBoardResult
        // and PageInfo can be unparcelled.
        resultData.setClassLoader(SearchBoardResult.class.getClassLoader());
        // The page info is replaced even when no boards came back, so nextPage always follows the
        // latest reply.
        ForumSearchBoardFragment.setPageInfo(fragment, (PageInfo) resultData.getParcelable("page"));
        ArrayList<SearchBoardResult> boards = resultData.getParcelableArrayList("search_board_result");
        if (boards != null) {
            ForumSearchBoardFragment.getResults(fragment).addAll(boards);
            ForumSearchBoardFragment.getResultAdapter(fragment).notifyDataSetChanged();
        }
        // Runs whether or not boards arrived, so the footer matches the new page info.
        ForumSearchBoardFragment.refreshLoadMore(fragment);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        ForumSearchBoardFragment.getResultList(fragment).finishLoading();
    }
}
