/*
 * Stores the coin-notification switch sent by the page for the current user and confirms to the
 * page. It then forwards the new value to CoinBackIPCHandler as command 8.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.CoinBackIPCHandler;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

public final class CoinNotificationUpdate implements Runnable {
  final JSONObject request;
  final WebView webView;

  public CoinNotificationUpdate(JSONObject paramJSONObject, WebView paramWebView) {
    this.request = paramJSONObject;
    this.webView = paramWebView;
  }

  @Override
  public final void run() {
    // optBoolean yields false when "coinNotification" is absent, so a request without it turns the
    // switch off.
    boolean bool = this.request.optBoolean("coinNotification");
    AccountManager.getInstance().getAccountUtil();
    SettingsManager.getInstance().getPreferences().putBoolean("prefs_get_coins_notification_" + AccountUtil.getUserId(), bool);
    BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, this.request, true, "", null);
    Bundle localBundle = new Bundle();
    localBundle.putInt("cmd", 8);
    // The forwarded bundle uses the bare key prefix, with no user id attached.
    localBundle.putBoolean("prefs_get_coins_notification_", bool);
    ExecutorRouter.getInstance().execute(CoinBackIPCHandler.class, null, localBundle);
  }
}
