/*
 * Answers the page with the locally stored followed games, read from InterestedGameDao, as a JSON
 * array of gameId and packageName pairs.
 */
package unnamed;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取已预约的游戏列表
 */
public final class GetFollowAppsTask implements Runnable {
    final JSONObject json;
    final WebView webView;

    public GetFollowAppsTask(JSONObject jSONObject, WebView webView) {
        this.json = jSONObject;
        this.webView = webView;
    }

    @Override
    public final void run() {
        boolean success = true;
        // The query runs outside the try, so a failure there is not turned into an error reply.
        List queryAll = InstanceFactory.getInstance(InterestedGameDao.class).queryAll();
        String string = "";
        String str = null;
        JSONArray jSONArray = null;
        try {
            Logger.debug("%s into getFollowApps", "JSBridge#");
            // A missing callbackId throws here, leaving the array null; the reply is then sent
            // with a null id, success false and the exception message.
            str = this.json.getString("callbackId");
            jSONArray = new JSONArray();
            for (InterestedGame game : (List<InterestedGame>) queryAll) {
                // Entries whose gameId is -1 are left out of the list.
                if (-1 != game.gameId) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("gameId", game.gameId);
                    jSONObject.put("packageName", game.packageName);
                    jSONArray.put(jSONObject);
                }
            }
        } catch (Exception e) {
            string = e.getMessage();
            success = false;
            Logger.logException();
        }
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, str, success, string, jSONArray);
    }
}
