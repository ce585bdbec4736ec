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
}
