/*
 * Bridges a confirmation dialog to the game detail page: confirming toggles the page's follow
 * state, and cancelling does nothing whatever the selection flag is.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class GameDetailConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final GameDetailNativePage page;

    public GameDetailConfirmListener(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onConfirm(boolean haveSelected) {
        GameDetailNativePage.toggleFollow(page);
    }

    @Override
    public final void onCancel(boolean haveSelected) {
    }
}
