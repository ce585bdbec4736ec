/*
 * Opens a board's page from a tapped search result and records the visit for statistics; openBoard
 * is also used by the suggestion list.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.gamemanager.forum.fragment.ForumSearchBoardFragment;
import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;
import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;

/** A tapped board of the search results opens that board's page (OtherForumFragment). */
public final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final ForumSearchBoardFragment fragment;

    public SearchResultItemClickListener(ForumSearchBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object board = parent.getItemAtPosition(position);
        // Items of any other type at the tapped position are ignored.
        if (board instanceof SearchBoardResult) {
            openBoard(fragment, (SearchBoardResult) board);
        }
    }

    static void openBoard(ForumSearchBoardFragment fragment, SearchBoardResult board) {
        JSONObject params = new JSONObject();
        try {
            // The board id and the "a1" source tag reach the opened page as one JSON string under
            // "h5Params".
            params.put("fid", board.fid);
            params.put("a1", "ltsy_all");
        } catch (JSONException e) {
            // If building the JSON fails, the error is logged and the page still opens with
            // whatever params were already added.
            Logger.logError();
        }
        Bundle bundle = new Bundle();
        bundle.putString("h5Params", params.toString());
        fragment.startFragment(OtherForumFragment.class, bundle);
        // The same source tag is recorded together with the board's name.
        StatisticsTracker.getInstance().track("detail_board", "ltsy_all", board.name, "");
    }
}
