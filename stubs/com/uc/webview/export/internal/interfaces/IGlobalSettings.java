/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.internal.interfaces.IGlobalSettings: the
 * core's global switches, set once the core is initialized (SDKFactory.getGlobalSettings).
 */
package com.uc.webview.export.internal.interfaces;

public interface IGlobalSettings {
    void setStringValue(String key, String value);

    void setBoolValue(String key, boolean value);

    String getStringValue(String key);

    boolean getBoolValue(String key);
}
