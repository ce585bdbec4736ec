/*
 * Reads this app's own PackageInfo by its package name. The getters fall back to "" or 0 when it
 * can't be read, and install checks are passed to PackageInstallChecker.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.brivovia.genericframework.basic.FrameworkFacade;

/** The app's version name and code, and whether another app is installed. */
public final class VersionUtil {
    private VersionUtil() {
    }

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo i = info(context);
        return i == null || i.versionName == null ? "" : i.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo i = info(context);
        return i == null ? 0 : i.versionCode;
    }

    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    public static String getVersion() {
        // Uses the framework's application context, so callers need no Context of their own.
        return getVersionName(FrameworkFacade.getInstance().getEnvironment().getApplicationContext());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageInstallChecker.isInstalled(context, packageName);
    }
}
