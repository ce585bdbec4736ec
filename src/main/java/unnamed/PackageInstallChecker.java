package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether a package is installed on the device. */
public final class PackageInstallChecker {
    private PackageInstallChecker() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
