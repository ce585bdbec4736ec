/*
 * Reads the display metrics of the application's resources on every call, so nothing is cached
 * here and the application instance must already exist.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

/** The size of the device's screen, in pixels. */
public final class ScreenInfo {
    private ScreenInfo() {
    }

    public static int getScreenWidth() {
        return BrivoViaClientApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BrivoViaClientApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}
