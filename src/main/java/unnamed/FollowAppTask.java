/*
 * Turns a page's follow request JSON into an InterestedGame and, for a logged-in user, asks
 * FollowManager to follow it, with FollowAppCallback answering the page. Any request with a
 * positive game id is also reported as a btn_bookonlinegame event, whether or not the follow was
 * attempted.
 */
package unnamed;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;

import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约游戏
 */
public final class FollowAppTask implements Runnable {
    final JSONObject json;
    final WebView webView;

    public FollowAppTask(JSONObject jSONObject, WebView webView) {
        this.json = jSONObject;
        this.webView = webView;
    }

    @Override
    public final void run() {
        String str = null;
        if (this.json != null) {
            Logger.debug("%s follow app json: %s", "JSBridge#", this.json);

            try {
                // callbackId is optional and stays null when absent.
                if (this.json.has("callbackId")) {
                    str = this.json.getString("callbackId");
                }

                // statInfo is required: if it is missing, get throws and the catch ends the task
                // without following or reporting.
                Object obj = this.json.get("statInfo");
                int gameId = Game.getGameId(this.json);

                // A game id of zero or less skips both the follow and the report.
                if (gameId > 0) {
                    InterestedGame interestedGame = new InterestedGame();
                    interestedGame.gameName = Game.getGameName(this.json);
                    interestedGame.summary = this.webView.getContext().getString(R.string.follow_game_summary);
                    interestedGame.logourl = Game.getGameIcon(this.json);
                    interestedGame.gameId = gameId;
                    interestedGame.packageName = Game.getPkgName(this.json);

                    LoginManager.getInstance();
                    // 只有登录情况下才走这里
                    if (LoginManager.isLoggedIn()) {
                        // The callback is the only route to notifyFollowResult here, so a
                        // logged-out user's page gets no reply.
                        FollowManager.getInstance().follow(interestedGame, new FollowAppCallback(this, obj, interestedGame, str));
                    }

                    ShareHelper.report(this.json, "btn_bookonlinegame", null, null, null);
                }
            } catch (JSONException e) {
                Logger.logException();
            }
        }
    }
}
