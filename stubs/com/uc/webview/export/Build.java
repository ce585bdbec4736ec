/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.Build: the versions of the SDK and of the
 * U3 core it loaded. No U3 core can be had here, so the core's fields stay empty until a setup
 * finds one (SetupTask fills them from the core's own Build class).
 */
package com.uc.webview.export;

public final class Build {
    public static String UCM_VERSION = "";
    public static String UCM_SUPPORT_SDK_MIN = "";
    public static String CORE_VERSION = "";
    public static String CORE_TIME = "";
    public static String SDK_PROFILE_ID = "";
    public static String SDK_PRD = "";

    private Build() {
    }

    public static final class Version {
        /** The loaded core's API level; 0 while none is loaded. */
        public static int API_LEVEL = 0;

        private Version() {
        }
    }
}
