/*
 * Holds WebViewEx instances keyed by an index in a SizedLruCache built with size 2, and creates a
 * NotifyWebView on a miss. Any view that put hands back, and any view released by index, is
 * destroyed. Pause and resume are static helpers that ignore null and swallow exceptions after
 * logging.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.library.component.browser.WebViewEx;

public class FloatWebViewPool {

    private static volatile FloatWebViewPool instance = null;
    public SizedLruCache<Integer, WebViewEx> pool = null;

    public static FloatWebViewPool getInstance() {
        if (null == instance) {
            synchronized (FloatWebViewPool.class) {
                if (null == instance) {
                    instance = new FloatWebViewPool();
                }
            }
        }
        return instance;
    }

    private FloatWebViewPool() {
        initPool();
    }

    final void initPool() {
        pool = new SizedLruCache<Integer, WebViewEx>(2);
    }

    /**
     * Returns the cached view for index, or a new one that is stored under index before it is
     * returned.
     */
    public final WebViewEx obtainWebView(Context context, int index) {
        WebViewEx webView = pool.get(index);
        if (webView == null) {
            Logger.debug("FloatWebViewPool# request a new WebView", new Object[0]);
            WebViewEx newWebView = new NotifyWebView(context);
            // Whatever put returns is passed to destroyWebView, which ignores null, so a view
            // handed back by the cache is destroyed at once.
            destroyWebView(pool.put(index, newWebView));
            webView = newWebView;
        } else {
            Logger.debug("%sFloatWebViewPool# not need to create a new WebView", "ScriptDetail#");
        }
        return webView;
    }

    public final void releaseWebView(int index) {
        WebViewEx webView = pool.get(index);
        if (webView != null) {
            // The view is removed from the pool before it is destroyed, so a later obtainWebView
            // for the same index builds a fresh view.
            pool.remove(index);
            destroyWebView(webView);
        }
    }

    /**
     * 释放
     */
    private static void destroyWebView(WebViewEx web) {
        if (web != null) {
            web.destroy();
        }
    }

    /**
     * 暂停
     */
    public static void pauseWebView(WebViewEx web) {
        if (web != null) {
            // Exceptions from pause, and below from resume, are logged with Logger.trace and not
            // rethrown, so callers never see them.
            try {
                web.pause();
            } catch (Exception e) {
                Logger.trace();
            }
        }
    }

    /**
     * 恢复
     */
    public static void resumeWebView(WebViewEx web) {
        if (web != null) {
            try {
                web.resume();
            } catch (Exception e) {
                Logger.trace();
            }
        }
    }
}
