/*
 * Handles the reply to a board suggestion request by replacing the fragment's suggestion list with
 * the returned boards and showing the list only while it holds any. Errors are ignored, so the
 * previous suggestions stay as they were.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;
import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Boards suggested for the text typed so far: they replace the suggestion list, which shows
 * while there are any.
 */
public final class SearchSuggestCallback implements RequestManager.RequestListener {
    final ForumSearchBoardFragment fragment;

    public SearchSuggestCallback(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // A reply that arrives after the fragment has left its activity is dropped instead of
        // touching its views.
        if (!fragment.isAdded()) {
            return;
        }
        resultData.setClassLoader(SearchBoardResult.class.getClassLoader());
        ArrayList<SearchBoardResult> boards = resultData.getParcelableArrayList("search_board_result");
        ArrayList suggestions = ForumSearchBoardFragment.getSuggestions(fragment);
        // Clearing first means a reply without boards empties the list, and the visibility check
        // below then hides it.
        suggestions.clear();
        if (boards != null) {
            suggestions.addAll(boards);
        }
        // The adapter is told about the change before the list is shown, so it never appears with
        // stale rows.
        ForumSearchBoardFragment.getSuggestionAdapter(fragment).notifyDataSetChanged();
        ForumSearchBoardFragment.getSuggestionList(fragment).setVisibility(suggestions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
    }
}
