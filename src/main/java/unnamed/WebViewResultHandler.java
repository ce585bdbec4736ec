/*
 * Adapts a login callback to a web view. onResult forwards the success flag, message and JSON data
 * to the subclass's handleResult, together with the web view and URL given at construction.
 */
package unnamed;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

public abstract class WebViewResultHandler extends LoginCallback {
    private WebView webView;
    private String url;

    public WebViewResultHandler(WebView webView, String url, LoginRequest request) {
        super(request);
        this.webView = webView;
        this.url = url;
    }

    public abstract void handleResult(WebView webView, String url, boolean success, String msg, JSONObject data);

    @Override
    public final void onResult(boolean success, String msg, JSONObject data) {
        handleResult(webView, url, success, msg, data);
    }
}
