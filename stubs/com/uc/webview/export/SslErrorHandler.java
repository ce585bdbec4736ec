/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.SslErrorHandler, handed on to
 * android.webkit.SslErrorHandler.
 */
package com.uc.webview.export;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler handler;

    SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    public void proceed() {
        handler.proceed();
    }

    public void cancel() {
        handler.cancel();
    }
}
