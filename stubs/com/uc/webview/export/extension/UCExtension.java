/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.extension.UCExtension: a web view's
 * extra client and settings.
 */
package com.uc.webview.export.extension;

import com.uc.webview.export.WebView;

public class UCExtension {
    private final WebView webView;
    private final UCSettings settings = new UCSettings();
    private UCClient client;

    public UCExtension(WebView webView) {
        this.webView = webView;
    }

    public void setClient(UCClient client) {
        this.client = client;
    }

    public UCClient getClient() {
        return client;
    }

    public UCSettings getUCSettings() {
        return settings;
    }
}
