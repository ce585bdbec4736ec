/*
 * Holds one message about a followed game and moves it between a JSON object and a Parcel. parse
 * fills a new instance from JSON, while the Parcel constructor and writeToParcel carry the same
 * five fields in the same order.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.FollowMessageCreator;

/**
 * A message about a followed game: which game, its title and text, and when it was sent.
 */
public class FollowMessage implements Parcelable {
    public int gameId;
    public String title;
    public String content;
    public String url;
    public long time;

    public FollowMessage() {
    }

    /** Null for none. */
    public static FollowMessage parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        FollowMessage item = new FollowMessage();
        // Missing keys give defaults: 0 for gameId and time, and null for the three strings.
        item.gameId = json.optInt("gameId");
        item.title = json.optString("title", null);
        item.content = json.optString("content", null);
        item.url = json.optString("url", null);
        item.time = json.optLong("time");
        return item;
    }

    /**
     * Reads an int, three strings and a long in the order writeToParcel writes them; the second
     * argument is not read.
     */
    public FollowMessage(Parcel in, Object unused) {
        gameId = in.readInt();
        title = in.readString();
        content = in.readString();
        url = in.readString();
        time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeLong(time);
    }

    public static final Parcelable.Creator CREATOR = new FollowMessageCreator();
}
