/*
 * Batch-load listener for RankBoardLoader. On success it stores each requested board type's parsed
 * result in results at the index equal to that type, creating and null-padding the list as needed,
 * and then notifies once.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.Set;

final class MultiRankCallback implements RequestManager.RequestListener {
    final Set boardTypes;
    final RankBoardLoader board;

    MultiRankCallback(RankBoardLoader board, Set boardType) {
        super();
        this.board = board;
        this.boardTypes = boardType;
    }

    @Override
    public final void onRequestError(Request request, Bundle result, int errorCode, int statusCode, String message) {
    }

    @Override
    public final void onRequestFinished(Request request, Bundle result) {
        if (this.board.results == null) {
            this.board.setResults(new ArrayList());
        }

        for (Integer item : (Set<Integer>) this.boardTypes) {
            if (item != null) {
                // An empty list with type 3 becomes [null, null, null, null] before slot 3 is set;
                // other types' entries are kept.
                while (this.board.results.size() <= item) {
                    this.board.results.add(null);
                }
                this.board.results.set(item, RankBoardLoader.parseRankResult(result, item));
            }
        }
        this.board.notifyChanged();
    }
}
