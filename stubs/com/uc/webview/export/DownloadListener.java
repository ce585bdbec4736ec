/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.DownloadListener: told when a page
 * starts a download (handed on from android.webkit.DownloadListener).
 */
package com.uc.webview.export;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
