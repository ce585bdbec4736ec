/*
 * Destroys the WebView's core when run; the WebView must be a WebViewEx or the cast throws
 * ClassCastException.
 */
package unnamed;

import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

/**
 * 销毁WebViewEx
 */
public final class WebViewDestroyTask implements Runnable {
    final WebView webView;

    public WebViewDestroyTask(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        ((WebViewEx) webView).coreDestroy();
    }
}
