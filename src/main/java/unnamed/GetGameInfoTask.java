/*
 * Looks up game state for games named by the page and replies with it. A gameInfo object yields a
 * single state object, and an array yields an array of states in the order the bridge returns
 * them. A missing value or any other type yields a null payload; success is reported as true in
 * each case.
 */
package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取游戏状态
 */
public final class GetGameInfoTask implements Runnable {
    final JSONObject json;
    final WebView webView;

    public GetGameInfoTask(JSONObject jSONObject, WebView webView) {
        this.json = jSONObject;
        this.webView = webView;
    }

    @Override
    public final void run() {
        String callbackId = ToastUtil3.getString(this.json, "callbackId");
        Object gameInfo = ToastUtil3.opt(this.json, "gameInfo");
        Object obj = null;
        if (gameInfo != null) {
            if (gameInfo instanceof JSONObject) {
                obj = BrivoViaClientJSBridge.getGameState((JSONObject) gameInfo);
            } else if (gameInfo instanceof JSONArray) {
                JSONArray jsonArray = new JSONArray();
                obj = jsonArray;
                JSONObject[] gameStates = BrivoViaClientJSBridge.getGameStates((JSONArray) gameInfo);
                // A null result from getGameStates still gives an empty array rather than null.
                if (gameStates != null) {
                    for (int i = 0; i < gameStates.length; i++) {
                        jsonArray.put(gameStates[i]);
                    }
                }
            }
        }
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, callbackId, true, "", obj);
    }
}
