/*
 * Web view client that rewrites each URL before loading it. Rewritten URLs that contain "search"
 * load in the same view through loadUrlExt; all others go to the base client.
 */
package unnamed;

import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

public final class SearchWebViewClient extends BaseWebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        UrlRewriter rewriter = UrlRewriter.getInstance();
        url = rewriter.rewrite(url);
        if (url.contains("search")) {
            ((WebViewEx) webView).loadUrlExt(url);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
