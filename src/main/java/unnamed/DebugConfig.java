package unnamed;

import android.content.pm.ApplicationInfo;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Whether assertions may fail loudly: the debug switch, and a debuggable build.
 */
public final class DebugConfig {
    public static boolean debug = false;

    private DebugConfig() {
    }

    public static boolean isDebugMode() {
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
