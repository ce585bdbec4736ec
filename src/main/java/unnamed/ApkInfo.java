package unnamed;

import android.graphics.drawable.Drawable;

/** An APK file found on the device: its package, version, icon and whether it is installed. */
public class ApkInfo {
    public String name;
    public String filePath;
    public String apkPath;
    public long fileSize;
    public Drawable icon;
    public String packageName;
    public String versionName;
    public int versionCode;
    /** ApkParser.compareVersion: how the file's version compares with the installed one. */
    public int installState;
    public boolean installed;
}
