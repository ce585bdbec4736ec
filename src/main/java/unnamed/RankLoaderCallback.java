package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

/**
 * Forwards every event to the wrapped listener. On success it also puts all four board results, in
 * type order 0 to 3, in a fresh list.
 */
public final class RankLoaderCallback implements RequestManager.RequestListener {
    final RequestManager.RequestListener callback;
    final RankBoardLoader board;

    public RankLoaderCallback(RankBoardLoader dispatcher, RequestManager.RequestListener callback) {
        super();
        this.board = dispatcher;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle result) {
        // The wrapped listener sees the result before the board is updated.
        this.callback.onRequestFinished(request, result);
        this.board.beginUpdate();
        // A fresh list, so the four entries line up with board types even when a single board's
        // reply came first or an earlier load filled the list.
        this.board.setResults(new ArrayList());
        this.board.results.add(RankBoardLoader.parseRankResult(result, 0));
        this.board.results.add(RankBoardLoader.parseRankResult(result, 1));
        this.board.results.add(RankBoardLoader.parseRankResult(result, 2));
        this.board.results.add(RankBoardLoader.parseRankResult(result, 3));
    }

    @Override
    public final void onRequestError(Request request, Bundle result, int errorCode, int statusCode, String message) {
        this.callback.onRequestError(request, result, errorCode, statusCode, message);
    }
}
