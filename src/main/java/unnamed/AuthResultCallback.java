package unnamed;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import org.json.JSONObject;

/**
 * Forwards the auth flow's result to the JavaScript callback saved in the owning AuthCheckTask,
 * using its WebView and callbackId.
 */
final class AuthResultCallback implements PhoneBindResultListener {
    final AuthCheckTask owner;

    AuthResultCallback(final AuthCheckTask authCheckTask) {
        this.owner = authCheckTask;
    }

    @Override
    public final void onAuthResult(final boolean b, final String s, final JSONObject json) {
        // Drops any needAuthentication key from the result before it is sent to the page.
        ToastUtil3.removeKey(json, "needAuthentication");
        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.owner.webView, this.owner.callbackId, b, s, json);
    }
}
