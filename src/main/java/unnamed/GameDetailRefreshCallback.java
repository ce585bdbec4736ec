/*
 * Handles the JSON result of a login-linked request for the game detail page. It toggles the
 * follow state only when the request succeeded and the page is still resumed.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

import org.json.JSONObject;

public final class GameDetailRefreshCallback extends JsonResultCallback {
    final GameDetailNativePage page;

    public GameDetailRefreshCallback(GameDetailNativePage page, LoginRequest request) {
        super(request);
        this.page = page;
    }

    @Override
    public final void onResult(boolean status, JSONObject result) {
        if (page.isResumed() && status) {
            GameDetailNativePage.toggleFollow(page);
        }
    }
}
