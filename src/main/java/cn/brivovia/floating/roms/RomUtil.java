/*
 * Picks vendor settings screens by Build.MANUFACTURER, checks the float window's permissions, and
 * opens settings screens with a fallback. The has and is methods are independent queries with no
 * shared state. The run methods open a screen from any Context. The show methods call
 * startActivityForResult so the calling Activity gets its requestCode back and can check again.
 * Every opener first tries a vendor or specific screen and falls back to the app's details page,
 * or to general settings when the details page is itself the first choice.
 */
package cn.brivovia.floating.roms;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import cn.brivovia.floating.guide.FloatAccessibilityService;

/**
 * Permission checks and settings screens of the float window, by ROM (told from the Build
 * values): the overlay permission, usage-stats access (to see the game in front), the location
 * permission, the app's accessibility service, and MIUI's "hide" switch. A ROM's own screen is
 * tried first; the standard Android screen is the fallback.
 */
public final class RomUtil {

    private RomUtil() {
    }

    public static boolean isMiui() {
        // The match ignores case, so a manufacturer value differing only in letter case still
        // counts.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEmui() {
        // Two manufacturer values count as the same ROM family.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // ---- checks ----

    public static boolean hasFloatPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean hasStatAccessPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // With no app ops service the permission is reported as missing.
        if (appOps == null) {
            return false;
        }
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts, so
        // MODE_DEFAULT and MODE_IGNORED both give false.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasLocationPermission(Context context) {
        // Either the fine or the coarse grant is enough. Both are checked for this process's pid
        // and uid.
        return context.checkPermission("android.permission.ACCESS_FINE_LOCATION", Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED
                || context.checkPermission("android.permission.ACCESS_COARSE_LOCATION", Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the app's FloatAccessibilityService is switched on in the accessibility settings.
     */
    public static boolean isAccessublityEnable(Context context) {
        // The setting is a colon-separated list of package/class component names. A null or empty
        // value means no service is on.
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        // Compared as a whole string, ignoring case. For package p and service class p.S, the
        // entry must read p/p.S.
        String service = context.getPackageName() + "/" + FloatAccessibilityService.class.getName();
        for (String item : enabled.split(":")) {
            if (item.equalsIgnoreCase(service)) {
                return true;
            }
        }
        return false;
    }

    // ---- settings screens ----

    static Intent appDetailsIntent(Context context) {
        // The app's own page in system settings, used as the fallback for most screens.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }

    static Intent floatPermissionIntent(Context context) {
        // Vendor actions may not exist on a device. start and startForResult check that something
        // resolves them before using them.
        if (isMiui()) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", context.getPackageName());
            return intent;
        }
        if (isFlyme()) {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.putExtra("packageName", context.getPackageName());
            return intent;
        }
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
    }

    static Intent statAccessIntent() {
        // Has no package uri, so the user picks the app from the system's list.
        return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
    }

    static Intent miuiHideIntent(Context context) {
        Intent intent = new Intent("miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY");
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("package_label", context.getApplicationInfo().loadLabel(context.getPackageManager()));
        return intent;
    }

    /**
     * Starts intent, or fallback when no screen answers it.
     */
    static void start(Context context, Intent intent, Intent fallback) {
        // Starting an activity from a Context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. Both intents get it because either one may end up being started.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // When no activity answers the intent, control goes on to the fallback. An
            // ActivityNotFoundException thrown while starting also lands there.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        } catch (ActivityNotFoundException e) {
            // falls back below
        }
        context.startActivity(fallback);
    }

    static void startForResult(Activity activity, Intent intent, Intent fallback, int requestCode) {
        // Always has an Activity, so no new-task flag is added. The result reaches
        // onActivityResult with requestCode whichever of the two screens opened.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(fallback, requestCode);
        }
    }

    public static void runFloatAccessSetting(Context context) {
        start(context, floatPermissionIntent(context), appDetailsIntent(context));
    }

    public static void runStatAccessSetting(Context context) {
        start(context, statAccessIntent(), appDetailsIntent(context));
    }

    public static void runMiuiHideSetting(Context context) {
        start(context, miuiHideIntent(context), appDetailsIntent(context));
    }

    public static void showPermissionActivity(Context context) {
        // Here the details page comes first, and the general settings screen is the fallback.
        start(context, appDetailsIntent(context), new Intent(Settings.ACTION_SETTINGS));
    }

    public static void showPermissionActivityForResult(Activity activity, int requestCode) {
        startForResult(activity, floatPermissionIntent(activity), appDetailsIntent(activity), requestCode);
    }

    public static void showStatAccessActivity(Activity activity, int requestCode) {
        startForResult(activity, statAccessIntent(), appDetailsIntent(activity), requestCode);
    }

    public static void showMiuiHideActivity(Activity activity, int requestCode) {
        startForResult(activity, miuiHideIntent(activity), appDetailsIntent(activity), requestCode);
    }
}
