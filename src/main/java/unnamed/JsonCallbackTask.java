/*
 * Marks the page's JSON with a result value of 0 under BridgeKeys.resultKey, then sends it with
 * the WebView to Analytics.
 */
package unnamed;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

/**
 * 设置 JSON 字段后交给 WebView 处理
 */
public final class JsonCallbackTask implements Runnable {
    final JSONObject json;
    final WebView webView;

    public JsonCallbackTask(JSONObject jSONObject, WebView webView) {
        this.json = jSONObject;
        this.webView = webView;
    }

    @Override
    public final void run() {
        ToastUtil3.putValue(this.json, BridgeKeys.resultKey, 0);
        Analytics.send(this.webView, this.json);
    }
}
