/*
 * Single-board listener for RankBoardLoader.loadRank: on success it stores the reply's payload in
 * results at index, creating and null-padding the list as needed, and then notifies.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

final class SingleRankCallback implements RequestManager.RequestListener {
    final RankBoardLoader board;
    final int index;

    SingleRankCallback(RankBoardLoader board, int index) {
        super();
        this.board = board;
        this.index = index;
    }

    @Override
    public final void onRequestError(Request request, Bundle result, int errorCode, int statusCode, String message) {
    }

    @Override
    public final void onRequestFinished(Request request, Bundle result) {
        if (this.board.results == null) {
            this.board.setResults(new ArrayList());
        }
        // Index 2 on an empty list pads it to [null, null, null] before slot 2 is set; other slots
        // keep their values.
        while (this.board.results.size() <= this.index) {
            this.board.results.add(null);
        }
        // The payload is taken without checking the response code.
        this.board.results.set(this.index, result.getParcelable("key_bundle_result"));
        this.board.notifyChanged();
    }
}
