/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.internal.utility.UCMPackageInfo: where a
 * U3 core's parts are (the SDK shell, the browser interface and the core jars with their optimized
 * directories, the native libraries), found in the UC browser's package or in a directory the app
 * names ("specified").
 */
package com.uc.webview.export.internal.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UCMPackageInfo {
    public String pkgName;
    public boolean isSpecified;
    public Pair<String, String> sdkShellModule;
    public Pair<String, String> browserIFModule;
    public Pair<String, String> coreImplModule;
    public String soDirPath;

    public UCMPackageInfo(String pkgName, boolean isSpecified, String jarDir, String optDir, String soDirPath) {
        this.pkgName = pkgName;
        this.isSpecified = isSpecified;
        this.sdkShellModule = new Pair<String, String>(new File(jarDir, "sdk_shell.jar").getPath(), optDir);
        this.browserIFModule = new Pair<String, String>(new File(jarDir, "browser_if.jar").getPath(), optDir);
        this.coreImplModule = new Pair<String, String>(new File(jarDir, "core.jar").getPath(), optDir);
        this.soDirPath = soDirPath;
    }

    private static String optimizedDir(Context context, String name) {
        File dir = new File(context.getDir("ucmsdk", Context.MODE_PRIVATE), name);
        dir.mkdirs();
        return dir.getPath();
    }

    /** The core in a directory the app names: its three jars must all be there. */
    public static List<UCMPackageInfo> getUninstalledUCMPackageInfos(Context context, File dir, String soPath, Object unused) {
        List<UCMPackageInfo> list = new ArrayList<UCMPackageInfo>();
        UCMPackageInfo info = new UCMPackageInfo("specified", true, dir.getPath(), optimizedDir(context, "specified"),
                soPath != null ? soPath : dir.getPath());
        if (new File(info.sdkShellModule.first).isFile() && new File(info.browserIFModule.first).isFile()
                && new File(info.coreImplModule.first).isFile()) {
            list.add(info);
        }
        return list;
    }

    /** The core of the installed UC browser package; empty when it isn't installed. */
    public static List<UCMPackageInfo> getInstalledUCMPackageInfos(Context context, String packageName, boolean grantAllBuilds) {
        List<UCMPackageInfo> list = new ArrayList<UCMPackageInfo>();
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(packageName, 0);
            String jarDir = new File(app.dataDir, "ucmsdk").getPath();
            list.add(new UCMPackageInfo(packageName, false, jarDir, optimizedDir(context, packageName), app.nativeLibraryDir));
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("UCMPackageInfo", packageName + " is not installed");
        }
        return list;
    }

    @Override
    public String toString() {
        return pkgName + "," + coreImplModule.first + "," + soDirPath;
    }
}
