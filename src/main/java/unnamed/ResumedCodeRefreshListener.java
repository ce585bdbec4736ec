/*
 * Login callback that runs the page's follow-with-login action only when the page is resumed and
 * the response succeeded. The response must also have either no JSON body or a code of 1.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

import org.json.JSONObject;

public final class ResumedCodeRefreshListener extends LoginCallback {
    final GameDetailNativePage page;

    public ResumedCodeRefreshListener(GameDetailNativePage f, LoginRequest owner) {
        super(owner);
        page = f;
    }

    @Override
    public final void onResponse(boolean success, String arg, JSONObject object) {
        // A body whose code field is missing or not 1 blocks the action.
        if (page.isResumed() && success && (object == null || (ToastUtil3.optInt(object, "code", -1) == 1))) {
            GameDetailNativePage.followWithLoginAction(page);
        }
    }
}
