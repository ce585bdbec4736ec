/*
 * Handles the outcome of a subscribe request from the game detail page by re-enabling the follow
 * button and relabelling it. Both callbacks do nothing once the page is no longer resumed, so a
 * late result never touches a hidden view.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class GameBookCallback implements PageChangeListener {
    final GameDetailNativePage page;

    public GameBookCallback(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onPageSelected(int errCode) {
        if (page.isResumed()) {
            LoadingDialogRegistry.dismiss(page.getActivity());
            GameDetailNativePage.getFollowButton(page).setEnabled(true);
            GameDetailNativePage.getFollowButton(page).setText("\u53d6\u6d88\u8ba2\u9605");
            // The stat event is tagged "ymlq" when the page's a1 stat value equals that string and
            // "xqy_xq" otherwise. Both tags report the game id.
            if (StringUtil.isEqual("ymlq", GameDetailNativePage.getStatInfo(page).a1)) {
                StatisticsTracker.getInstance().track("bookonlinegamesuccess", "ymlq", String.valueOf(GameDetailNativePage.getGameDetail(page).game.getGameId()), "");
            } else {
                StatisticsTracker.getInstance().track("bookonlinegamesuccess", "xqy_xq", String.valueOf(GameDetailNativePage.getGameDetail(page).game.getGameId()), "");
            }
        }
    }

    @Override
    public final void onPageDismissed(int errCode) {
        if (page.isResumed()) {
            GameDetailNativePage.getFollowButton(page).setEnabled(true);
            GameDetailNativePage.getFollowButton(page).setText("\u8ba2\u9605");
            // Error code 5000014 sets the needLogin flag and retries the follow through the page's
            // login path. Any other code shows the subscribe failure toast.
            if (errCode == 5000014) {
                AccountGlobals.needLogin = true;
                GameDetailNativePage.followWithLoginAction(page);
            } else {
                ToastUtil3.showResToast(R.string.book_game_failed);
            }
        }
    }
}
