/*
 * Handles the outcome of an unsubscribe request from the game detail page by re-enabling the
 * follow button and setting its label. Results that arrive after the page stops being resumed are
 * ignored.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class GameUnbookCallback implements PageChangeListener {
    final GameDetailNativePage page;

    public GameUnbookCallback(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onPageSelected(int errCode) {
        if (page.isResumed()) {
            GameDetailNativePage.getFollowButton(page).setEnabled(true);
            GameDetailNativePage.getFollowButton(page).setText("\u8ba2\u9605");
            ToastUtil3.showResToast(R.string.unbook_game_succ);
        }
    }

    @Override
    public final void onPageDismissed(int errCode) {
        if (page.isResumed()) {
            GameDetailNativePage.getFollowButton(page).setEnabled(true);
            GameDetailNativePage.getFollowButton(page).setText("\u53d6\u6d88\u8ba2\u9605");
            // Error code 5000014 sets the needLogin flag and toggles the follow state again. Other
            // codes show the unsubscribe failure toast.
            if (errCode == 5000014) {
                AccountGlobals.needLogin = true;
                GameDetailNativePage.toggleFollow(page);
            } else {
                ToastUtil3.showResToast(R.string.unbook_game_failed);
            }
        }
    }
}
