/*
 * Starts an APK install from a command bundle and shows an "installing" toast. handleBusiness
 * routes command INSTALL (0) to install, which reads the APK path and display name from the
 * bundle. The "silent_install" preference decides between ApkInstaller's silent install and the
 * system installer. handleBusiness always returns null.
 */
package cn.brivovia.gamemanager.game.packagemanager.helper;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;

import unnamed.ApkInstaller;
import unnamed.SystemApkInstaller;
import unnamed.BusinessCallback;
import unnamed.BusinessHandler;
import unnamed.SettingsManager;
import unnamed.SilentInstallFallbackListener;
import unnamed.ToastUtil3;

public class InstallExecutor implements BusinessHandler {

    private static final String TAG = InstallExecutor.class.getSimpleName();

    public static final int INSTALL = 0;

    private Context mContext;

    public InstallExecutor() {
        this.mContext = BrivoViaClientApplication.getInstance();
    }

    public BusinessHandler getBusiness() {
        return this;
    }

    @Override
    public Bundle handleBusiness(Bundle bundle, BusinessCallback businessCallback) {
        // Any "cmd" value other than INSTALL is ignored, and null is still returned.
        switch (bundle.getInt("cmd")) {
            case INSTALL:
                install(bundle);
                break;
        }

        return null;
    }

    private void install(Bundle bundle) {
        if (bundle != null) {
            String apkPath = bundle.getString("bundle_install_apk_path_key");
            String appName = bundle.getString("bundle_install_apk_name_key");

            BrivoViaClientApplication clientApplication = BrivoViaClientApplication.getInstance();
            ApkInstaller apkInstaller = ApkInstaller.getInstance();

            // The silent install is used only when the user turned on "silent_install"; the
            // preference defaults to false, so the system installer is used when it was never set.
            boolean silenceInstallOpen = SettingsManager.getInstance().getPreferences().getBoolean("silent_install", false);
            if (silenceInstallOpen) {
                // The listener receives the same installer and path, so it can take over if the
                // silent install does not go through.
                apkInstaller.silentInstall(apkPath, new SilentInstallFallbackListener(apkInstaller, apkPath));
            } else {
                SystemApkInstaller.install(apkInstaller.context, apkPath);
            }

            // The toast appears as soon as either installer call returns, on both paths, with
            // appName put into the installing_format string.
            ToastUtil3.showToast(String.format(clientApplication.getResources().getString(R.string.installing_format), appName));
        }

    }
}
