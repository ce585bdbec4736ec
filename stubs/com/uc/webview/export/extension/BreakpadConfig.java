/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.extension.BreakpadConfig: where the U3
 * core's native crash reporter (Breakpad) writes its reports, given to SetupTask as an option.
 */
package com.uc.webview.export.extension;

public class BreakpadConfig {
    public String crashLogsFolderName;
    public String uploadUrl;

    public BreakpadConfig() {
    }

    public BreakpadConfig(String crashLogsFolderName, String uploadUrl) {
        this.crashLogsFolderName = crashLogsFolderName;
        this.uploadUrl = uploadUrl;
    }

    @Override
    public String toString() {
        return "BreakpadConfig{" + crashLogsFolderName + "," + uploadUrl + "}";
    }
}
