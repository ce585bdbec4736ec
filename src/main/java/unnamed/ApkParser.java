/*
 * Reads an APK file from storage without installing it and fills an ApkInfo with its icon, label,
 * package name, version, size, path and install state. parseApk uses the platform's hidden
 * PackageParser through reflection to get the archive's ApplicationInfo. It then builds a
 * Resources object over the archive so that the icon and label resource ids resolve inside that
 * archive. compareVersion compares the archive's versionCode with any installed package of the
 * same name. Every failure path leads to a null result rather than an exception.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Apk文件解析器
 *
 */
public final class ApkParser {

    /**
     * 解析apk文件
     *
     * @param filePath
     * @return 解析结果，失败时为null
     */
    public static ApkInfo parseApk(Context context, String filePath) {
        // Stays null unless every step below succeeds, so a missing file, a wrong extension, a
        // null parse result or any caught exception all give null.
        ApkInfo apkInfo = null;

        File file = new File(filePath);

        // The extension check ignores case, so "Game.APK" passes; a path that merely exists but
        // ends otherwise returns null at once.
        if(file.exists() && filePath.toLowerCase().endsWith(".apk")) {

            try {

                Object pkg = null;

                // PackageParser's constructor and parsePackage signature differ by platform level,
                // so the reflective lookup has to match the running SDK.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //先得到PackageParser类的Class，透过Class得到里面得parsePackage方法
                    Class pkgParserCls = Class.forName("android.content.pm.PackageParser");
                    // From Lollipop onward the parser takes no constructor argument, and
                    // parsePackage takes only the File and a flags int, here 0.
                    Object pkgParser = pkgParserCls.getConstructor().newInstance();
                    //反射调用 parsePackage方法
                    DisplayMetrics metrics = new DisplayMetrics();
                    metrics.setToDefaults();
                    Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", new Class<?>[] {
                            File.class, int.class
                    });
                    //接收反射调用parsePackage的返回结果(PackageParser.Package)
                    pkg = pkgParser_parsePackageMtd.invoke(pkgParser, new File(filePath), 0);
                } else {
                    //先得到PackageParser类的Class，透过Class得到里面得parsePackage方法
                    Class pkgParserCls = Class.forName("android.content.pm.PackageParser");
                    // Before Lollipop the parser is built with the path, and parsePackage also
                    // needs the path string and a DisplayMetrics.
                    Object pkgParser = pkgParserCls.getConstructor(String.class).newInstance(filePath);
                    //反射调用 parsePackage方法
                    DisplayMetrics metrics = new DisplayMetrics();
                    metrics.setToDefaults();
                    Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", new Class<?>[] {
                            File.class, String.class, DisplayMetrics.class, int.class
                    });
                    //接收反射调用parsePackage的返回结果(PackageParser.Package)
                    pkg = pkgParser_parsePackageMtd.invoke(pkgParser, new File(filePath), filePath, metrics, 0);
                }

                // The parsed object is the hidden PackageParser.Package; its applicationInfo field
                // holds the icon and label resource ids used below.
                if (pkg != null) {
                    Field appInfFld = pkg.getClass().getDeclaredField("applicationInfo");
                    ApplicationInfo appInfo = null;
                    if (appInfFld.get(pkg) != null) {
                        appInfo = (ApplicationInfo) appInfFld.get(pkg);
                    } else {
                        // Without an ApplicationInfo there is nothing to read, so the method
                        // returns null directly instead of falling through.
                        return null;
                    }

                    ////////////////////////////////下面通过AssetManager和上下文构造一个Resources出来/////////////////////////////////
                    //通过AssetManager得到Resources
                    Class assetMagCls = Class.forName("android.content.res.AssetManager");
                    //创建Asset实例
                    Object assetMag = assetMagCls.newInstance();
                    // addAssetPath is hidden, so it is called reflectively to point this
                    // AssetManager at the archive rather than at the running app.
                    Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", new Class[]{
                            String.class
                    });
                    assetMag_addAssetPathMtd.invoke(assetMag, filePath);
                    // The Resources combines the archive's assets with the host's display metrics
                    // and configuration, so density and locale qualifiers are chosen as they would
                    // be for the host.
                    Resources res = Resources.class.getConstructor(assetMag.getClass(), context.getResources().getDisplayMetrics().getClass(), context.getResources()
                            .getConfiguration().getClass())
                            .newInstance(assetMag, context.getResources().getDisplayMetrics(), context.getResources().getConfiguration());
                    ////////////////////////////////下面通过AssetManager和上下文构造一个Resources出来/////////////////////////////////

                    //得到应用程序的PackageManager
                    PackageManager packageManager = context.getPackageManager();

                    //得到一个Packageinfo对象
                    PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);

                    // getPackageArchiveInfo can return null; version fields and install state are
                    // filled only when it does not.
                    apkInfo = new ApkInfo();

                    ////////////////////////////////////////////////////////////////////////加载icon////////////////////////////////////////////////////////////////////////
                    Drawable apkIcon = null;
                    if (appInfo != null) {
                        // A zero icon id means the manifest declares no icon.
                        if (appInfo.icon != 0) {// 如果该资源ID不为0
                            try {
                                // Any Throwable, including OutOfMemoryError while decoding, drops
                                // to the not_loaded_icon fallback.
                                apkIcon = res.getDrawable(appInfo.icon);// 从外部apk中获取icon
                            } catch (Throwable e) {
                                try {
                                    apkIcon = res.getDrawable(R.drawable.not_loaded_icon);
                                } catch (OutOfMemoryError e2) {
                                    // If even the fallback runs out of memory, the icon stays null
                                    // and parsing continues.
                                    Logger.warn();
                                    apkIcon = null;
                                }
                            }
                        } else {
                            // This lookup has no inner try, so a failure here reaches the outer
                            // catch and the whole result becomes null.
                            apkIcon = res.getDrawable(R.drawable.not_loaded_icon);// 使用自定义的icon
                        }
                        ////////////////////////////////////////////////////////////////////////加载icon////////////////////////////////////////////////////////////////////////

                        apkInfo.icon = apkIcon;

                        //////////////////////////////////////////////////////////////////////////加载应用程序的apk名字////////////////////////////////////////////////////////////////////////
                        String apkName = "";
                        // A non-zero labelRes is looked up in the archive's Resources; otherwise
                        // loadLabel asks the PackageManager.
                        if (appInfo.labelRes != 0) {
                            apkName = (String) res.getText(appInfo.labelRes); //如果找到了资源ID就用它去找对应的String
                        } else {
                            apkName = appInfo.loadLabel(packageManager).toString();

                            // 如果通过loadLabel依旧获取不到应用的名字，则将文件名设为应用的名字
                            if (apkName == null || "".equals(apkName)) {
                                String fn = file.getName();
                                // Cuts from the last dot, e.g. "chess.apk" becomes "chess"; a dot
                                // always exists because the path ended in ".apk".
                                fn = fn.substring(0, fn.lastIndexOf("."));
                                apkName = fn;
                            }
                        }
                        // ".apk" is appended to every name, so a label "Chess" is stored as
                        // "Chess.apk".
                        apkInfo.name = apkName += ".apk";

                        apkInfo.packageName = appInfo.packageName;
                        if (packageInfo != null) {
                            apkInfo.versionName = packageInfo.versionName;
                            apkInfo.versionCode = packageInfo.versionCode;
                            // 0：已安装相同或更高版本 1：未安装 2：已安装较低版本
                            apkInfo.installState = compareVersion(packageManager, apkInfo.packageName, apkInfo.versionCode);
                            // State 2 (an older version installed) sets neither branch, so
                            // installed keeps the value ApkInfo was given.
                            if (apkInfo.installState == 0) {
                                apkInfo.installed = true;
                            } else if (1 == apkInfo.installState) {
                                apkInfo.installed = false;
                            }
                        }
                        // File length in bytes, read at parse time.
                        apkInfo.fileSize = file.length(); // 文件大小
                        apkInfo.filePath = filePath; // 安装包路径
                    } else {
                        apkInfo = null;
                    }
                }

            } catch (Exception e) {
                // Reflection errors on unexpected platform internals end here as well, giving
                // null.
                Logger.warn();
                apkInfo = null;
            }
        }

        return apkInfo;
    }

    /**
     *
     * 0：已安装相同或更高版本 1：未安装 2：已安装较低版本
     *
     * @param pm
     * @param packageName
     * @param versionCode
     * @return
     */
    public static int compareVersion(PackageManager pm, String packageName, int versionCode) {

        // Defaults to 1, "not installed", which is also what the catch returns.
        int state = 1;
        try {

            // 获取已安装的同包名应用信息
            PackageInfo oldInfo = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            // When no package with this name is installed, getPackageInfo throws
            // NameNotFoundException, so control goes to the catch and 1 is returned.
            String package_name = oldInfo.packageName;
            if (packageName.equals(package_name)) {

                int old_version = oldInfo.versionCode;
                // Equal counts as up to date: with the archive at 5 and the installed app at 5 or
                // 7 this returns 0, and with the installed app at 3 it returns 2.
                if (versionCode <= old_version) {
                    return 0;
                } else {
                    return 2;
                }
            }
        } catch (Exception e) {
            state = 1;
        }

        return state;
    }
}
