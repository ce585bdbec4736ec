/*
 * Holds one forum board entry parsed from JSON and carried as a Parcelable. parse fills the five
 * fields by key, and the Parcel constructor reads them back in the order writeToParcel writes
 * them.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: Forum, as the forum server sends it (members by the same names).
 */
public class Forum implements Parcelable {
    public int fid;
    public String forumName;
    public int gameId;
    public String icon;
    public int starUcid;

    public Forum() {
    }

    /** Null for none. */
    public static Forum parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Forum item = new Forum();
        // optInt gives 0 for a missing or non-numeric key; a numeric string such as "42" gives 42.
        item.fid = json.optInt("fid");
        item.forumName = json.optString("forumName", null);
        item.gameId = json.optInt("gameId");
        item.icon = json.optString("icon", null);
        item.starUcid = json.optInt("starUcid");
        return item;
    }

    /**
     * Reads int, string, int, string, int, matching writeToParcel step by step.
     */
    protected Forum(Parcel in) {
        fid = in.readInt();
        forumName = in.readString();
        gameId = in.readInt();
        icon = in.readString();
        starUcid = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fid);
        dest.writeString(forumName);
        dest.writeInt(gameId);
        dest.writeString(icon);
        dest.writeInt(starUcid);
    }

    public static final Parcelable.Creator<Forum> CREATOR = new Parcelable.Creator<Forum>() {
        @Override
        public Forum createFromParcel(Parcel source) {
            return new Forum(source);
        }

        @Override
        public Forum[] newArray(int size) {
            return new Forum[size];
        }
    };
}
