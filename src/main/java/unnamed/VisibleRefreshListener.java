/*
 * JSON result callback that triggers the page's follow-game action once a result succeeds while
 * the page is resumed. It returns early on failure or when the page is not resumed, behaving the
 * same as ResumedRefreshListener.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

import org.json.JSONObject;

public final class VisibleRefreshListener extends JsonResultCallback {
    final GameDetailNativePage page;
    public VisibleRefreshListener(GameDetailNativePage f, LoginRequest owner) {
        super(owner);
        page = f;
    }

    @Override
    public final void onResult(boolean success, JSONObject object) {
        if (!success || !page.isResumed()) {
            return;
        }
        GameDetailNativePage.followGameAction(page);
    }
}
