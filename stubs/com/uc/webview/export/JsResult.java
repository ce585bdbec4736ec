/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.JsResult: the answer to a page's alert
 * or confirm, handed on to android.webkit.JsResult.
 */
package com.uc.webview.export;

public class JsResult {
    private final android.webkit.JsResult result;

    JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
