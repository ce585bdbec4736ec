/*
 * Receives the outcome of an authentication check and answers a pending JavaScript callback on the
 * WebView. When authentication is required it starts the auth flow and lets AuthResultCallback
 * deliver the final reply; when it is denied it replies at once with a failure.
 */
package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理是否需要认证的结果
 */
public final class AuthCheckTask implements AuthCallback {
    final JSONObject json;
    final WebView webView;
    final String callbackId;

    public AuthCheckTask(JSONObject jSONObject, WebView webView, String str) {
        this.json = jSONObject;
        this.webView = webView;
        this.callbackId = str;
    }

    @Override
    public final void onAuthRequired() {
        // The a1 value inside statInfo goes to the launcher; a missing statInfo object gives an
        // empty string.
        JSONObject f = ToastUtil3.optJSONObject(this.json, "statInfo");
        String optString = f != null ? f.optString("a1") : "";
        AuthLauncher.launch(this.webView.getContext(), optString, new AuthResultCallback(this));
    }

    @Override
    public final void onAuthDenied() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("needAuthentication", true);
        } catch (JSONException e) {
        }
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, this.callbackId, false, "", jSONObject);
    }
}
