/*
 * Sends a result straight back to the page's JavaScript callback; the WebView, id and request go
 * to WebViewResultHandler, and handleResult passes its arguments unchanged to the bridge.
 */
package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

public final class BridgeCallbackSender extends WebViewResultHandler {
    public BridgeCallbackSender(WebView webView, String str, LoginRequest loginRequest) {
        super(webView, str, loginRequest);
    }

    @Override
    public final void handleResult(WebView webView, String callbackId, boolean success, String str2, JSONObject jSONObject) {
        // The WebView must be a WebViewEx or the cast throws.
        BrivoViaClientJSBridge.callbackJS((WebViewEx) webView, callbackId, success, str2, jSONObject);
    }
}
