package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Process and A/B switches. The process checks compare the running process with the app's main
 * process (named after the package); the experiment group is the one the settings hold under
 * "ab_test_group" (0, none, until set).
 */
public final class AbTestManager {
    private static final AbTestManager INSTANCE = new AbTestManager();

    private Boolean mainProcess;

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    /** True in the main process, where the framework's in-process notifications reach the pages. */
    public boolean isEnabled() {
        return isMainProcess();
    }

    /** True in the main process, which hears the other processes' notifications through IPC. */
    public boolean isIpcEnabled() {
        return isMainProcess();
    }

    public synchronized boolean isMainProcess() {
        if (this.mainProcess == null) {
            Context context = BrivoViaClientApplication.getInstance();
            String name = currentProcessName(context);
            this.mainProcess = name == null || context == null || name.equals(context.getPackageName());
        }
        return this.mainProcess;
    }

    public boolean isExperimentOne() {
        return getGroup() == 1;
    }

    public boolean isExperimentTwo() {
        return getGroup() == 2;
    }

    private int getGroup() {
        Context context = BrivoViaClientApplication.getInstance();
        if (context == null) {
            return 0;
        }
        SharedPreferences prefs = context.getSharedPreferences("ab_test", Context.MODE_PRIVATE);
        return prefs.getInt("ab_test_group", 0);
    }

    private static String currentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
