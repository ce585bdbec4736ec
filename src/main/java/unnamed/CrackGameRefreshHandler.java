/*
 * Lets a pull gesture start only when the fragment's inner list is at its top, then asks the
 * fragment for page 1.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameDetailFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pulling the crack-game list from its top asks for its first page again, which replaces the rows.
 */
public final class CrackGameRefreshHandler implements PtrHandler {
    final CrackGameDetailFragment fragment;

    public CrackGameRefreshHandler(CrackGameDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Tests the fragment's own list view rather than the content view passed in, so a pull
        // counts only when that list cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                CrackGameDetailFragment.getListView(fragment).listView, header);
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        CrackGameDetailFragment.loadPage(fragment, 1);
    }
}
