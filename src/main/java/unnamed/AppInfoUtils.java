package unnamed;

import org.json.JSONObject;

/** Page opening and URL helpers of AppUtils, under the name some callers use. */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    public static String appendParams(JSONObject params, String url, boolean skipExisting, boolean encodeValues) {
        return AppUtils.appendParams(params, url, skipExisting, encodeValues);
    }

    public static void openPage(String pageType, JSONObject params, String url) {
        AppUtils.openPage(pageType, params, url);
    }

    public static void openWindow(String pageType, int launchMode, String url, JSONObject params) {
        AppUtils.openWindow(pageType, launchMode, url, params);
    }

    /** Where the icon at that address is kept: the app's cache, "icons/" and the address's MD5. */
    public static String getIconCachePath(String iconUrl) {
        java.io.File dir = new java.io.File(cn.brivovia.framework.BrivoViaClientApplication.getInstance().getCacheDir(), "icons");
        return new java.io.File(dir, ToastUtil3.encodePassword(iconUrl)).getAbsolutePath();
    }
}
