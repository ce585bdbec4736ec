/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.JsPromptResult: the answer to a page's
 * prompt(), handed on to android.webkit.JsPromptResult.
 */
package com.uc.webview.export;

public class JsPromptResult extends JsResult {
    private final android.webkit.JsPromptResult result;

    JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
        this.result = result;
    }

    public void confirm(String value) {
        result.confirm(value);
    }
}
