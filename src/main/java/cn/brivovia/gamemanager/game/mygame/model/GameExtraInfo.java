package cn.brivovia.gamemanager.game.mygame.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.GameExtraInfoCreator;

/**
 * What my games keep about an installed game beyond its package: the game's id on the server and
 * its package name.
 */
public class GameExtraInfo implements Parcelable {
    public int gameId;
    public String pkgName;

    public GameExtraInfo() {
    }

    public GameExtraInfo(Parcel in) {
        gameId = in.readInt();
        pkgName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeString(pkgName);
    }

    public static final Parcelable.Creator<GameExtraInfo> CREATOR = new GameExtraInfoCreator();
}
