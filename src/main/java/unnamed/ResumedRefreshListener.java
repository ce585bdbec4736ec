/*
 * JSON result callback that runs the page's follow-game action after a successful result, but only
 * while the page is resumed; results that arrive otherwise are dropped.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

import org.json.JSONObject;

public final class ResumedRefreshListener extends JsonResultCallback {
    final GameDetailNativePage page;

    public ResumedRefreshListener(GameDetailNativePage f, LoginRequest owner) {
        super(owner);
        page = f;
    }

    @Override
    public final void onResult(boolean success, JSONObject object) {
        if (page.isResumed() && success) {
            GameDetailNativePage.followGameAction(page);
        }
    }
}
