/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.extension.NotAvailableUCListener: told
 * when a setup finds no usable U3 core (1: none installed, 2: none that loads), so the app runs on
 * the system's web view.
 */
package com.uc.webview.export.extension;

public interface NotAvailableUCListener {
    void onNotAvailableUC(int reason);
}
