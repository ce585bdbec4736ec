/*
 * Holds a game's forum board id and url, built from JSON by parse and passed between Android
 * components as a Parcelable. The parcel constructor must read boardId and then boardUrl, the
 * order writeToParcel writes them.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.GameForumCreator;

/**
 * The forum board of a game.
 */
public class GameForum implements Parcelable {
    public int boardId;
    public String boardUrl;

    public GameForum() {
    }

    public static GameForum parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameForum item = new GameForum();
        item.boardId = json.optInt("boardId");
        // The null fallback keeps a missing "boardUrl" as null rather than an empty string.
        item.boardUrl = json.optString("boardUrl", null);
        return item;
    }

    public GameForum(Parcel in, Object unused) {
        boardId = in.readInt();
        boardUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(boardId);
        dest.writeString(boardUrl);
    }

    public static final Parcelable.Creator CREATOR = new GameForumCreator();
}
