/*
 * Base for pages that show one WebViewEx held in webView: setWebView installs and initialises it,
 * a click reloads it, and back presses go either to the page or to its history. Stopping drops the
 * view's drawing cache, and destroying tears down the view's core after the parent's own teardown.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.component.browser.WebViewEx;

import unnamed.JsBridge;
import unnamed.Logger;
import unnamed.ScrollAware;

public class SingleWebPageFragment extends BaseWebPageFragment implements ScrollAware {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** Makes the web view this page's one page (see initWebView). */
    public void setWebView(WebViewEx view) {
        this.webView = view;
        initWebView(view);
    }

    /** A click handed to the page (its error state's retry) loads the page again. */
    public void onClick(View v) {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    protected final void releasePages() {
        // 单页时不需要主动重置
    }

    /**
     * Returns true when the back press was consumed. If the view asked to intercept the back key,
     * the page gets a key_event_back event instead; otherwise web history is walked, and the page
     * is reloaded if going back throws. With no view or no history it returns false, so the
     * caller's default back handling runs.
     */
    @Override
    public boolean goBack() {
        boolean handled = false;
        if (webView != null && webView.isIsInterceptBackKey()) {
            JsBridge.dispatchEvent(webView, "key_event_back", null);
            handled = true;
        } else {
            if (webView != null && webView.canGoBack()) {
                try {
                    webView.goBack();
                } catch (Exception e) {
                    Logger.warn();
                    webView.reload();
                }
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.coreDestroy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (webView != null) {
            webView.destroyDrawingCache();
        }
    }

}
