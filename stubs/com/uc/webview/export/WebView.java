/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.WebView (the maker's U3 browser core,
 * which can't be had). It hands everything on to an android.webkit.WebView that it holds as its
 * core view, with the members the app calls. A page on the code's fixed address loads from the
 * server that the brivovia.backend.url setting names (ServiceFactory.resolve), as every request does.
 */
package com.uc.webview.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCExtension;

import java.util.Map;

import unnamed.ServiceFactory;

public class WebView extends FrameLayout {

    /** What is under the finger on a long press: its kind and its link or image address. */
    public static class HitTestResult {
        public static final int UNKNOWN_TYPE = 0;
        public static final int ANCHOR_TYPE = 1;
        public static final int PHONE_TYPE = 2;
        public static final int GEO_TYPE = 3;
        public static final int EMAIL_TYPE = 4;
        public static final int IMAGE_TYPE = 5;
        public static final int IMAGE_ANCHOR_TYPE = 6;
        public static final int SRC_ANCHOR_TYPE = 7;
        public static final int SRC_IMAGE_ANCHOR_TYPE = 8;
        public static final int EDIT_TEXT_TYPE = 9;

        private final int type;
        private final String extra;

        HitTestResult(int type, String extra) {
            this.type = type;
            this.extra = extra;
        }

        public int getType() {
            return type;
        }

        public String getExtra() {
            return extra;
        }
    }

    private final CoreWebView core;
    private final UCExtension ucExtension = new UCExtension(this);
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private WebSettings settings;
    private boolean destroyed;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        core = new CoreWebView(context);
        super.addView(core, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        core.setWebViewClient(new ClientAdapter());
        core.setWebChromeClient(new ChromeAdapter());
    }

    /** The U3 core's kinds: 1 U3, 2 the system's (android) web view, 3 U4. This stand-in always runs on 2. */
    public static final int CORE_TYPE_U3 = 1;
    public static final int CORE_TYPE_ANDROID = 2;
    public static final int CORE_TYPE_U4 = 3;

    public static int getCoreType() {
        return CORE_TYPE_ANDROID;
    }

    public void pauseTimers() {
        core.pauseTimers();
    }

    public void resumeTimers() {
        core.resumeTimers();
    }

    @SuppressWarnings("deprecation")
    public float getScale() {
        return core.getScale();
    }

    /** The android.webkit.WebView that draws the page. */
    public View getCoreView() {
        return core;
    }

    public UCExtension getUCExtension() {
        return ucExtension;
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(core.getSettings());
        }
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.webChromeClient = client;
    }

    public void setDownloadListener(final DownloadListener listener) {
        if (listener == null) {
            core.setDownloadListener(null);
            return;
        }
        core.setDownloadListener(new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public void loadUrl(String url) {
        if (!destroyed) {
            core.loadUrl(ServiceFactory.resolve(url));
        }
    }

    public void loadUrl(String url, Map<String, String> headers) {
        if (!destroyed) {
            core.loadUrl(ServiceFactory.resolve(url), headers);
        }
    }

    public void postUrl(String url, byte[] postData) {
        if (!destroyed) {
            core.postUrl(ServiceFactory.resolve(url), postData);
        }
    }

    public void loadData(String data, String mimeType, String encoding) {
        core.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        core.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        core.evaluateJavascript(script, resultCallback);
    }

    public void addJavascriptInterface(Object object, String name) {
        core.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        core.removeJavascriptInterface(name);
    }

    public void reload() {
        core.reload();
    }

    public void stopLoading() {
        core.stopLoading();
    }

    public boolean canGoBack() {
        return core.canGoBack();
    }

    public void goBack() {
        core.goBack();
    }

    public boolean canGoForward() {
        return core.canGoForward();
    }

    public void goForward() {
        core.goForward();
    }

    public String getUrl() {
        return core.getUrl();
    }

    public String getOriginalUrl() {
        return core.getOriginalUrl();
    }

    public String getTitle() {
        return core.getTitle();
    }

    public int getProgress() {
        return core.getProgress();
    }

    public int getContentHeight() {
        return core.getContentHeight();
    }

    public void clearHistory() {
        core.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        core.clearCache(includeDiskFiles);
    }

    public WebBackForwardList copyBackForwardList() {
        return new WebBackForwardList(core.copyBackForwardList());
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult result = core.getHitTestResult();
        return result == null ? new HitTestResult(HitTestResult.UNKNOWN_TYPE, null)
                : new HitTestResult(result.getType(), result.getExtra());
    }

    public void onPause() {
        core.onPause();
    }

    public void onResume() {
        core.onResume();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (core != null) {
            core.setBackgroundColor(color);
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        core.setOnTouchListener(listener);
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
        core.setLongClickable(longClickable);
    }

    public void coreSetVisibility(int visibility) {
        core.setVisibility(visibility);
    }

    /** Releases the page; the view loads nothing afterwards. */
    public void coreDestroy() {
        if (!destroyed) {
            destroyed = true;
            core.stopLoading();
            core.destroy();
        }
    }

    public void destroy() {
        coreDestroy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Told when the page scrolls. */
    protected void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
    }

    /** Told when the view's visibility changes. */
    protected void coreOnVisibilityChanged(View changedView, int visibility) {
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        coreOnVisibilityChanged(changedView, visibility);
    }

    private void event(int eventId) {
        UCClient client = ucExtension.getClient();
        if (client != null) {
            client.onWebViewEvent(this, eventId, null);
        }
    }

    private final class CoreWebView extends android.webkit.WebView {
        CoreWebView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            coreOnScrollChanged(l, t, oldl, oldt);
        }
    }

    /** Hands the android core's page events to the UC client. */
    private final class ClientAdapter extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return webViewClient != null && webViewClient.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            if (webViewClient != null) {
                webViewClient.onPageStarted(WebView.this, url, favicon);
            }
            event(5);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            if (webViewClient != null) {
                webViewClient.onPageFinished(WebView.this, url);
            }
            event(7);
            UCClient client = ucExtension.getClient();
            if (client != null) {
                // Fired here only from onPageFinished, with 0 as the second argument to
                // onResourceDidFinishLoading. The real UC core fires onFirstVisuallyNonEmptyDraw
                // when it first paints the page.
                client.onFirstVisuallyNonEmptyDraw();
                client.onResourceDidFinishLoading(url, 0L);
            }
            event(8);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            if (webViewClient != null) {
                webViewClient.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler,
                android.net.http.SslError error) {
            if (webViewClient != null) {
                webViewClient.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
            } else {
                handler.cancel();
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
            if (webViewClient == null) {
                return null;
            }
            WebResourceResponse response = webViewClient.shouldInterceptRequest(WebView.this, url);
            return response == null ? null : response.toAndroid();
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
            if (webViewClient != null) {
                webViewClient.onUnhandledKeyEvent(WebView.this, event);
            }
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            if (webViewClient != null) {
                webViewClient.onLoadResource(WebView.this, url);
            }
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            if (webViewClient != null) {
                webViewClient.doUpdateVisitedHistory(WebView.this, url, isReload);
            }
        }
    }

    /** Hands the android core's browser events to the UC chrome client. */
    private final class ChromeAdapter extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (webChromeClient != null) {
                webChromeClient.onProgressChanged(WebView.this, newProgress);
            }
            if (newProgress == 100) {
                event(6);
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            if (webChromeClient != null) {
                webChromeClient.onReceivedTitle(WebView.this, title);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return webChromeClient != null && webChromeClient.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return webChromeClient != null && webChromeClient.onJsAlert(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return webChromeClient != null && webChromeClient.onJsConfirm(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                android.webkit.JsPromptResult result) {
            return webChromeClient != null
                    && webChromeClient.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult(result));
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> filePathCallback,
                final android.webkit.WebChromeClient.FileChooserParams params) {
            return webChromeClient != null && webChromeClient.onShowFileChooser(WebView.this, filePathCallback,
                    new WebChromeClient.FileChooserParams(params));
        }
    }
}
