/*
 * Carries a game's id and package between components as a Parcelable.
 */
package cn.brivovia.floating.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.GameInfoCreator;

/**
 * A game the float window knows: its id and package.
 */
public class GameInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new GameInfoCreator();

    public int gameId;
    public String pkgName;

    public GameInfo() {
    }

    /**
     * Reads the int, then the string, in the same order writeToParcel writes them.
     */
    public GameInfo(Parcel in, Object unused) {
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
}
