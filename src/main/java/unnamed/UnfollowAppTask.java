/*
 * Handles a page's request to stop following a game. Logged-in users go through
 * FollowManager.unfollow, with UnfollowAppCallback replying to the page. Otherwise the local
 * follow record is removed and the page is told of success at once. A btn_unbookonlinegame report
 * is sent whenever the game id is positive.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;

import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消预约游戏
 */
public final class UnfollowAppTask implements Runnable {
    final JSONObject json;
    final WebView webView;

    public UnfollowAppTask(JSONObject jSONObject, WebView webView) {
        this.json = jSONObject;
        this.webView = webView;
    }

    @Override
    public final void run() {
        int gameId = -1;
        String pkgName = "";
        if (this.json != null) {
            String callbackId = "";
            Object obj = null;
            try {
                if (this.json.has("callbackId")) {
                    // callbackId defaults to an empty string, never null.
                    callbackId = this.json.getString("callbackId");
                } else {
                    callbackId = "";
                }
                // If statInfo is missing, get throws before gameId is read, so gameId stays -1 and
                // the task does nothing further.
                obj = this.json.get("statInfo");
                gameId = Game.getGameId(this.json);
                pkgName = Game.getPkgName(this.json);
            } catch (JSONException e) {
                Logger.logException();
            }

            if (gameId > 0) {
                LoginManager.getInstance();
                // 只有登录情况下才走这里
                if (LoginManager.isLoggedIn()) {
                    FollowManager.getInstance().unfollow(BrivoViaClientApplication.getInstance(), gameId, new UnfollowAppCallback(this, obj, gameId, pkgName, callbackId));
                } else {
                    FollowManager.getInstance();
                    FollowManager.removeLocalFollow(BrivoViaClientApplication.getInstance(), gameId, pkgName);
                    // 取消成功
                    ToastUtil3.showToast("取消成功!");
                    // The logged-out reply passes a fixed code in place of the int that the
                    // callback path receives from FollowManager.
                    BrivoViaClientJSBridge.notifyFollowResult(true, obj, gameId, pkgName, false, this.webView, callbackId, 2000000);
                }
                ShareHelper.report(this.json, "btn_unbookonlinegame", null, null, null);
            }
        }
    }
}
