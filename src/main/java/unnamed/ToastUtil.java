/*
 * Pairs toast kinds with icons and forwards toast, keyboard, size and JSON calls to ToastUtil3.
 * Its own helpers (free space, remaining time, asset text, foreground check) fetch the application
 * context from the framework environment on each call, so they depend on the framework having
 * started.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.gamemanager.R;

/**
 * Toasts that carry a kind (success, warning, error), and a few helpers the screens share with
 * {@link ToastUtil3}.
 */
public final class ToastUtil {

    /**
     * DEFAULT and NORMAL carry 0, which show treats as a plain toast, and FAIL reuses ERROR's
     * icon.
     */
    public enum ToastType {
        DEFAULT(0), NORMAL(0), SUCCESS(R.drawable.toast_icon_success), WARNING(R.drawable.toast_icon_warning),
        ERROR(R.drawable.toast_icon_error), FAIL(R.drawable.toast_icon_error);

        final int iconRes;

        ToastType(int iconRes) {
            this.iconRes = iconRes;
        }
    }

    private ToastUtil() {
    }

    /** The application's context, once the framework has started. */
    private static Context app() {
        cn.brivovia.genericframework.basic.Environment env = FrameworkFacade.getInstance().getEnvironment();
        // Null until the framework has an environment.
        return env == null ? null : env.getApplicationContext();
    }

    public static void show(String text, ToastType type) {
        // A null type, or a kind without an icon, falls back to the plain toast.
        if (type == null || type.iconRes == 0) {
            ToastUtil3.showToast(text);
        } else {
            ToastUtil3.showWithIcon(text, type.iconRes);
        }
    }

    public static void showToast(String text) {
        ToastUtil3.showToast(text);
    }

    public static void showToastById(int resId) {
        ToastUtil3.showToast(resId);
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        ToastUtil3.hideSoftInput(context, windowToken);
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        ToastUtil3.hideSoftInput(context, windowToken);
    }

    public static int dpToPx(Context context, float dp) {
        return ToastUtil3.dpToPx(context, dp);
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        return ToastUtil3.getJSONObject(array, index);
    }

    public static StringBuilder newStringBuilder() {
        return new StringBuilder();
    }

    /** Free megabytes of the internal storage. */
    public static long getFreeSpaceMb() {
        // Bytes divided by 1024 twice with truncation; when StatFs fails the result is 0.
        return ToastUtil3.getFreeSpace(Environment.getDataDirectory().getPath()) / 1024L / 1024L;
    }

    /** Time left, as "2天3小时", "3小时5分钟" or "5分钟"; nothing left gives "0分钟". */
    public static String formatRemainingTime(long millis) {
        // Negative input clamps to 0 and leftover seconds are dropped. For example, 93,784,000 ms
        // is 1563 minutes, which gives 1 day, 2 hours and 3 minutes, and the days branch shows
        // only days and hours.
        long minutes = Math.max(millis, 0L) / 60000L;
        long days = minutes / (24L * 60L);
        long hours = minutes / 60L % 24L;
        long mins = minutes % 60L;
        Context context = app();
        if (days > 0) {
            return context.getString(R.string.toast_util_days_hours, days, hours);
        }
        if (hours > 0) {
            // Days are 0 here, so hours is below 24.
            return context.getString(R.string.toast_util_hours_minutes, hours, mins);
        }
        return context.getString(R.string.toast_util_minutes, mins);
    }

    /** The text of a file in the app's assets, or null if it can't be read. */
    public static String readAsset(String name) {
        InputStream in = null;
        try {
            in = app().getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies 4 KB at a time until read stops returning bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 only after all are read, so a character split across
            // two chunks stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, including when open failed and in is still null.
            ToastUtil3.closeQuietly(in);
        }
    }

    /** Whether a process of this app is in the foreground. */
    public static boolean isAppForeground() {
        Context context = app();
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matches the package name as a prefix, so the app's other processes (package:suffix)
            // count too. Only IMPORTANCE_FOREGROUND qualifies, not visible or service importance.
            if (process.processName != null && process.processName.startsWith(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
