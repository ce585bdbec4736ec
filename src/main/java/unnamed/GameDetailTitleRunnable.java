/*
 * Wraps the game detail page's follow-tip check in a Runnable, so the check runs later on whatever
 * thread executes it.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class GameDetailTitleRunnable implements Runnable {
    final GameDetailNativePage page;

    public GameDetailTitleRunnable(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        GameDetailNativePage.maybeShowFollowTip(page);
    }
}
