package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * On click, switches the game detail page's state view to loading, then sends a stat request for
 * the page's game id with the page passed to send.
 */
public final class PageLoadClickListener implements View.OnClickListener {
    final GameDetailNativePage page;

    public PageLoadClickListener(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        GameDetailNativePage.getStateHelper(page).setState(NGStateView.ContentState.LOADING);
        new GameStatRequest(GameDetailNativePage.getGameId(page)).send(page);
    }
}
