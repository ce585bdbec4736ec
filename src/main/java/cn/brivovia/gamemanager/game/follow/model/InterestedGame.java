/*
 * Holds one followed game: a row id, the game's id, its package, name, summary, logo url, local
 * icon path, a ucId and a creation time. It is built through the full constructor or rebuilt from
 * a Parcel. When rebuilt, the constructor must read the ten fields in the order writeToParcel
 * writes them.
 */
package cn.brivovia.gamemanager.game.follow.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.InterestedGameCreator;

/**
 * A game the user follows, as kept in the follow table.
 */
public class InterestedGame implements Parcelable {
    public int id;
    public int gameId;
    public String packageName;
    public String gameName;
    public String summary;
    public String logourl;
    public String iconDestPath;
    public int ucId;
    public long createTime;
    public boolean isFollow;

    public InterestedGame() {
    }

    /**
     * isFollow is not a parameter. This constructor always sets it to true, so a record built here
     * counts as followed until the field is changed.
     */
    public InterestedGame(int id, int gameId, String packageName, String gameName, String summary,
                          String logourl, String iconDestPath, int ucId, long createTime) {
        this.id = id;
        this.gameId = gameId;
        this.packageName = packageName;
        this.gameName = gameName;
        this.summary = summary;
        this.logourl = logourl;
        this.iconDestPath = iconDestPath;
        this.ucId = ucId;
        this.createTime = createTime;
        this.isFollow = true;
    }

    public InterestedGame(Parcel in, Object unused) {
        id = in.readInt();
        gameId = in.readInt();
        packageName = in.readString();
        gameName = in.readString();
        summary = in.readString();
        logourl = in.readString();
        iconDestPath = in.readString();
        ucId = in.readInt();
        createTime = in.readLong();
        // isFollow crosses the parcel as an int, 1 for true and 0 for false, and reading compares
        // it with 1.
        isFollow = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(gameId);
        dest.writeString(packageName);
        dest.writeString(gameName);
        dest.writeString(summary);
        dest.writeString(logourl);
        dest.writeString(iconDestPath);
        dest.writeInt(ucId);
        dest.writeLong(createTime);
        dest.writeInt(isFollow ? 1 : 0);
    }

    public static final Parcelable.Creator CREATOR = new InterestedGameCreator();
}
