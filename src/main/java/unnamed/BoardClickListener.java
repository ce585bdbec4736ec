/*
 * Click handler for one compact board row: forwards the board's name to the adapter's listener,
 * read at click time so a listener set later still applies.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;

final class BoardClickListener implements View.OnClickListener {

    final SearchBoardResult board;
    final BoardSuggestionAdapter adapter;

    BoardClickListener(BoardSuggestionAdapter boardAdapter, SearchBoardResult result) {
        adapter = boardAdapter;
        board = result;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onBoardClick(board.name);
        }
    }
}
