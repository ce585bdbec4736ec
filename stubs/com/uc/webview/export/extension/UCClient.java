/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.extension.UCClient: the U3 core's extra
 * page events (first draw, load events 5 started, 6 loaded, 7 finished, 8 shown), which the
 * stand-in WebView raises from the android core's events.
 */
package com.uc.webview.export.extension;

import com.uc.webview.export.WebView;

public class UCClient {

    public void onFirstVisuallyNonEmptyDraw() {
    }

    public void onFirstLayoutFinished(boolean isLab, String info) {
    }

    public void onWebViewEvent(WebView webView, int eventId, Object obj) {
    }

    public void onResourceDidFinishLoading(String url, long duration) {
    }
}
