/*
 * Parcelable.Creator that rebuilds an InstalledGameInfo by reading its fields back one by one in a
 * fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.framework.monitor.NetworkMonitorApp;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;

/**
 * 已安装游戏信息的Parcelable创建器
 */
public final class InstalledGameInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // Reads must happen in the exact order the writer used, since a Parcel has no field names;
        // changing one read shifts every later value.
        InstalledGameInfo gameInfo = new InstalledGameInfo();
        // The nested NewGamePkgInfo is loaded through InstalledGameInfo's class loader.
        gameInfo.newGamePkgInfo = source.readParcelable(InstalledGameInfo.class.getClassLoader());
        gameInfo.gameId = source.readInt();
        gameInfo.gameName = source.readString();
        gameInfo.channelId = source.readString();
        gameInfo.packageName = source.readString();
        gameInfo.sourceDir = source.readString();
        gameInfo.publicSourceDir = source.readString();
        gameInfo.firstInstallTime = source.readLong();
        gameInfo.lastUpdateTime = source.readLong();
        gameInfo.versionCode = source.readInt();
        gameInfo.versionName = source.readString();
        gameInfo.flags = source.readInt();
        // The nested playGameInfo is loaded through NetworkMonitorApp's class loader, which
        // differs from the one used for newGamePkgInfo.
        gameInfo.playGameInfo = source.readParcelable(NetworkMonitorApp.class.getClassLoader());
        gameInfo.iconUrl = source.readString();
        return gameInfo;
    }

    @Override
    public Object[] newArray(int size) {
        return new InstalledGameInfo[size];
    }
}
