/*
 * Reads the current user's coin-notification switch and returns it to the page through the JS
 * bridge as {"coinNotification": bool}.
 */
package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class CoinNotificationQuery implements Runnable {
  final WebView webView;
  final JSONObject request;

  public CoinNotificationQuery(WebView paramWebView, JSONObject paramJSONObject) {
    this.webView = paramWebView;
    this.request = paramJSONObject;
  }

  @Override
  public final void run() {
    AccountManager.getInstance().getAccountUtil();
    // The preference key ends with the user id, so each account has its own switch; a missing
    // value counts as on (true).
    boolean bool = SettingsManager.getInstance().getPreferences().getBoolean("prefs_get_coins_notification_" + AccountUtil.getUserId(), true);
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put("coinNotification", bool);
      BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, this.request, true, "", localJSONObject);
      return;
    } catch (JSONException localJSONException) {
      Logger.error();
      // If building the result fails, the page still gets a failure callback with whatever the
      // object holds.
      BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, this.request, false, "", localJSONObject);
    }
  }
}
