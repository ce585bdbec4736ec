/*
 * Handles each crack-game page. It ends the pull-refresh, treats a missing list as a load error,
 * clears the rows for a first or unknown page, stores the page info, shows the content, appends
 * the games and updates the footer. An error also ends the refresh and goes to the same error
 * handler.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameDetailFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;

/**
 * A page of the crack-game list: the first page replaces the rows (a pull or a retry), later
 * pages add to them; then the footer says whether more follow.
 */
public final class PageDataCallback implements RequestManager.RequestListener {
    final CrackGameDetailFragment fragment;

    public PageDataCallback(CrackGameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        CrackGameDetailFragment.getListView(fragment).refreshComplete();
        // The class loader must be set before the Parcelables are read, so the Game entries in the
        // list can be unparcelled.
        resultData.setClassLoader(Game.class.getClassLoader());
        ArrayList list = resultData.getParcelableArrayList("list");
        if (list == null) {
            CrackGameDetailFragment.handleLoadError(fragment);
            return;
        }
        PageInfo pageInfo = (PageInfo) resultData.getParcelable("page");
        // A missing page info counts as page one, so a reply without paging still replaces the
        // rows; currPage 1 clears the rows, while currPage 2 appends to them.
        if (pageInfo == null || pageInfo.currPage <= 1) {
            // The adapter is told right after clearing, so it never shows rows the list no longer
            // holds.
            CrackGameDetailFragment.getDownloadItems(fragment).clear();
            CrackGameDetailFragment.getAdapter(fragment).notifyDataSetChanged();
        }
        CrackGameDetailFragment.setPageInfo(fragment, pageInfo);
        fragment.showState(NGStateView.ContentState.CONTENT, null, 0);
        CrackGameDetailFragment.appendGames(fragment, list);
        CrackGameDetailFragment.updateLoadStateFor(fragment);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        CrackGameDetailFragment.getListView(fragment).refreshComplete();
        CrackGameDetailFragment.handleLoadError(fragment);
    }
}
