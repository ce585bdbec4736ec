/*
 * Describes one installed game package and carries it across a Parcel. The PackageInfo constructor
 * copies only the package facts; gameId, gameName, channelId, iconUrl and the nested objects are
 * set elsewhere. loadIcon and loadLabel look the package up again on each call, so they reflect
 * whether it is still installed.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.InstalledGameInfoCreator;

/**
 * An installed package known as a game: its package facts, the game id and name the server gave
 * it, and the newer package the server offers (newGamePkgInfo), if any.
 */
public class InstalledGameInfo implements Parcelable {
    public NewGamePkgInfo newGamePkgInfo;
    public int gameId;
    public String gameName;
    public String channelId;
    public String packageName;
    public String sourceDir;
    public String publicSourceDir;
    public long firstInstallTime;
    public long lastUpdateTime;
    public int versionCode;
    public String versionName;
    public int flags;
    public Parcelable playGameInfo;
    public String iconUrl;

    public InstalledGameInfo() {
    }

    /**
     * gameId stays 0 and gameName null until assigned, and MyGamesFragment opens no detail page
     * for a gameId of 0.
     */
    public InstalledGameInfo(PackageInfo packageInfo, boolean withAppInfo) {
        this.packageName = packageInfo.packageName;
        this.versionCode = packageInfo.versionCode;
        this.versionName = packageInfo.versionName;
        this.firstInstallTime = packageInfo.firstInstallTime;
        this.lastUpdateTime = packageInfo.lastUpdateTime;
        // Without withAppInfo, or when the package has no applicationInfo, sourceDir and
        // publicSourceDir stay null and flags stays 0.
        if (withAppInfo && packageInfo.applicationInfo != null) {
            this.sourceDir = packageInfo.applicationInfo.sourceDir;
            this.publicSourceDir = packageInfo.applicationInfo.publicSourceDir;
            this.flags = packageInfo.applicationInfo.flags;
        }
    }

    private ApplicationInfo applicationInfo(PackageManager pm) {
        try {
            // Looked up fresh by packageName with no extra flags; a package removed since the scan
            // throws NameNotFoundException, which becomes null here.
            return pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The installed package's icon, or null when it is no longer installed. */
    public Drawable loadIcon(PackageManager pm) {
        ApplicationInfo info = applicationInfo(pm);
        return info == null ? null : info.loadIcon(pm);
    }

    /** The installed package's label; the fallback, then the package name, when it is gone. */
    public CharSequence loadLabel(PackageManager pm, CharSequence fallback) {
        ApplicationInfo info = applicationInfo(pm);
        if (info != null) {
            return info.loadLabel(pm);
        }
        // Example: with the package gone, a fallback of "Game" returns "Game", and a null fallback
        // returns packageName.
        return fallback != null ? fallback : packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Same order as InstalledGameInfoCreator reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is passed on to the nested Parcelables; the field of the same name is
        // written at its own place as this.flags.
        dest.writeParcelable(newGamePkgInfo, flags);
        dest.writeInt(gameId);
        dest.writeString(gameName);
        dest.writeString(channelId);
        dest.writeString(packageName);
        dest.writeString(sourceDir);
        dest.writeString(publicSourceDir);
        dest.writeLong(firstInstallTime);
        dest.writeLong(lastUpdateTime);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeInt(this.flags);
        dest.writeParcelable(playGameInfo, flags);
        dest.writeString(iconUrl);
    }

    public static final Parcelable.Creator CREATOR = new InstalledGameInfoCreator();
}
