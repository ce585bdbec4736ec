/*
 * Reads the installed package's version name, giving an empty string for a null context, an
 * unknown package or a missing name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's version name. */
public final class AppVersionHelper {
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Flags 0 asks for the basic package info only.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
