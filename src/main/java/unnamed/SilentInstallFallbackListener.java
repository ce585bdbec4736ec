package unnamed;

/**
 * A silent install that failed (no root, or the package manager refused) falls back to the system
 * installer for the same APK.
 */
public final class SilentInstallFallbackListener implements ApkInstaller.SilentInstallListener {
    final ApkInstaller installer;
    final String apkPath;

    public SilentInstallFallbackListener(ApkInstaller installer, String apkPath) {
        this.installer = installer;
        this.apkPath = apkPath;
    }

    @Override
    public final void onSilentInstallResult(boolean success) {
        if (!success) {
            SystemApkInstaller.install(installer.context, apkPath);
        }
    }
}
