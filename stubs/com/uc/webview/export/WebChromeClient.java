/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.WebChromeClient: the browser events of a
 * com.uc.webview.export.WebView (handed on from android.webkit), each with the default answer.
 */
package com.uc.webview.export;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

public class WebChromeClient {

    /** What a page's file input asks for. */
    public static class FileChooserParams {
        private final android.webkit.WebChromeClient.FileChooserParams params;

        FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) {
            this.params = params;
        }

        public String[] getAcceptTypes() {
            return params == null ? new String[0] : params.getAcceptTypes();
        }

        public int getMode() {
            return params == null ? 0 : params.getMode();
        }

        public Intent createIntent() {
            return params == null ? null : params.createIntent();
        }
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        return false;
    }
}
