/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.WebHistoryItem: one page of a web view's
 * history, read from android.webkit.WebHistoryItem.
 */
package com.uc.webview.export;

public class WebHistoryItem {
    private final android.webkit.WebHistoryItem item;

    WebHistoryItem(android.webkit.WebHistoryItem item) {
        this.item = item;
    }

    public String getUrl() {
        return item.getUrl();
    }

    public String getOriginalUrl() {
        return item.getOriginalUrl();
    }

    public String getTitle() {
        return item.getTitle();
    }
}
