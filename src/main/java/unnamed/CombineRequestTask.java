/*
 * Sends one combined request to the /combine path, with the page's JSON attached to a
 * CombineRequestListener that is bound to the WebView and handles the reply.
 */
package unnamed;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import com.uc.webview.export.WebView;

import org.json.JSONObject;

/**
 * 发起组合请求
 */
public final class CombineRequestTask implements Runnable {
    final WebView webView;
    final JSONObject json;

    public CombineRequestTask(WebView webView, JSONObject jSONObject) {
        this.webView = webView;
        this.json = jSONObject;
    }

    @Override
    public final void run() {
        CombineRequestListener listener = new CombineRequestListener((WebViewEx) this.webView);
        // params is set before sendRequest hands the listener off.
        listener.params = this.json;

        RequestSender sender = RequestSender.getInstance();

        Request request = new Request(5201);
        request.setRequestPath("/combine");
        // Memory and data caching are both off, so no cached reply is used.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        sender.sendRequest(request, listener);
    }
}
