/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.extension.UCSettings: switches of the U3
 * core (ad blocking, UC proxy, dispatcher, fast scroller) that the android core has no use for;
 * they are kept so that they can be read back.
 */
package com.uc.webview.export.extension;

public class UCSettings {
    private static boolean enableAdblock;
    private static boolean globalEnableUCProxy;
    private static boolean enableDispatcher;
    private boolean enableFastScroller;

    public static void setEnableAdblock(boolean enable) {
        enableAdblock = enable;
    }

    public static void setGlobalEnableUCProxy(boolean enable) {
        globalEnableUCProxy = enable;
    }

    public static void setEnableDispatcher(boolean enable) {
        enableDispatcher = enable;
    }

    public void setEnableFastScroller(boolean enable) {
        this.enableFastScroller = enable;
    }
}
