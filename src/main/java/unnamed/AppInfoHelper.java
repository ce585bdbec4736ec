package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;

/**
 * Where the app's web pages are served from (the server of ServiceFactory's setting) and kept
 * locally, the app's info for pages, and opening fragments, other apps and videos.
 */
public final class AppInfoHelper {
    private AppInfoHelper() {
    }

    /** The host serving the app's web pages. */
    public static String getBaseUrl(Context context) {
        return ServiceFactory.getBackendUrl();
    }

    public static String getWebHost(Context context) {
        return getBaseUrl(context);
    }

    public static String getServerRoot(Context context) {
        return getBaseUrl(context);
    }

    public static String getPageBaseUrl(Context context) {
        return getBaseUrl(context);
    }

    /** The folder of the web pages kept on the device. */
    public static String getLocalRoot(Context context) {
        File d = new File(context.getFilesDir(), "html");
        d.mkdirs();
        return d.getAbsolutePath();
    }

    /** url on the page host (a relative path is put under it), with keyword as parameter when given. */
    public static String buildUrl(Context context, String url, String keyword) {
        String u = url == null ? "" : url;
        if (!u.startsWith("http") && !u.startsWith("file:")) {
            u = getBaseUrl(context) + (u.startsWith("/") ? "" : "/") + u;
        }
        if (!TextUtils.isEmpty(keyword)) {
            String k;
            try {
                k = URLEncoder.encode(keyword, "UTF-8");
            } catch (Exception e) {
                k = keyword;
            }
            u = u + (u.indexOf('?') >= 0 ? "&" : "?") + "keyword=" + k;
        }
        return u;
    }

    /** The app's version and channel, as pages receive them. */
    public static JSONObject getAppInfo(Context context) {
        JSONObject o = new JSONObject();
        try {
            o.put("ver", AppUtils.getVersionName(context));
            o.put("ch", AppUtils.getChannel(context));
            o.put("uuid", AppUtils.getUuid());
        } catch (JSONException ignored) {
        }
        return o;
    }

    public static void openFragment(String className, Bundle args) {
        FrameworkFacade.getInstance().getEnvironment().startFragment(className, args);
    }

    /** Starts the installed app of the package; false when it has no launcher activity. */
    public static boolean launchApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static void openUrl(String url) {
        AppUtils.openUrl(url);
    }

    /** Plays a video in the device's player. */
    public static void playVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppUtils.app().startActivity(intent);
        } catch (Exception e) {
            Logger.logCaughtException();
        }
    }

    public static void openVideo(String url) {
        playVideo(url);
    }
}
