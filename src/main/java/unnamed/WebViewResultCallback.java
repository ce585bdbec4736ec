/*
 * Result callback bound to one WebView and JavaScript callbackId; each onResult forwards success,
 * error message and data unchanged to the bridge's callbackJS.
 */
package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

public final class WebViewResultCallback implements ResultCallback {
    final WebView webView;
    final String callbackId;

    public WebViewResultCallback(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    @Override
    public final void onResult(boolean success, String errorMsg, JSONObject data) {
        // The cast to WebViewEx happens only when a result arrives.
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, this.callbackId, success, errorMsg, data);
    }
}
