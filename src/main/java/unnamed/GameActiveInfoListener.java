/*
 * Receives activity info for a game detail page and updates that page's banner and left image
 * through the page's static accessors. The info is stored on the page first. The banner and left
 * icon are shown only while the first tab is selected.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.active.ActiveInfo;

public final class GameActiveInfoListener implements BookActiveNotifier.ActiveInfoCallback {
    final GameDetailNativePage page;

    public GameActiveInfoListener(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final void onInfoLoaded(ActiveInfo activeInfo) {
        GameDetailNativePage.setActiveInfo(page, activeInfo);
        // A null result is still stored on the page, but it leaves both images and the click
        // listener untouched.
        if (GameDetailNativePage.getActiveInfo(page) != null) {
            // Tab index 0 shows both images and any other tab hides them. The float icon is still
            // loaded into the banner below in either case.
            if (GameDetailNativePage.getCurrentTabIndex(page) == 0) {
                GameDetailNativePage.getBannerImage(page).setVisibility(View.VISIBLE);
                GameDetailNativePage.getLeftImage(page).setVisibility(View.VISIBLE);
                GameDetailNativePage.getLeftImage(page).setImageURL(GameDetailNativePage.getGameDetail(page).game.op.activityIconUrl, null, null);
            } else {
                GameDetailNativePage.getBannerImage(page).setVisibility(View.GONE);
                GameDetailNativePage.getLeftImage(page).setVisibility(View.GONE);
            }
            ImageLoaderFacade.getInstance().displayImage(GameDetailNativePage.getActiveInfo(page).floatIconUrl, GameDetailNativePage.getBannerImage(page), null);
            GameDetailNativePage.getBannerImage(page).setOnClickListener(page);
        }
    }
}
