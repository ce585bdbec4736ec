package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Installs a downloaded APK without asking (silent install, "pm install -r" as root) off the UI
 * thread; the listener hears on the UI thread whether the package manager answered "Success".
 */
public final class ApkInstaller {
    private static ApkInstaller instance;

    public final Context context;

    /** The outcome of a silent install. */
    public interface SilentInstallListener {
        void onSilentInstallResult(boolean success);
    }

    private ApkInstaller(Context context) {
        this.context = context;
    }

    public static synchronized ApkInstaller getInstance() {
        if (instance == null) {
            instance = new ApkInstaller(BrivoViaClientApplication.getInstance());
        }
        return instance;
    }

    public void silentInstall(final String apkPath, final SilentInstallListener listener) {
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                String output = RootChecker.execCommand("pm install -r \"" + apkPath + "\"", true);
                final boolean success = output != null && output.contains("Success");
                TaskRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSilentInstallResult(success);
                    }
                });
            }
        });
    }
}
