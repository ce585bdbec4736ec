/*
 * Holds one timeline event of a game: its title, its begin time as text and whether it is over. It
 * is parsed from JSON by parse, which returns null for null input, and passed between components
 * as a Parcelable. The parcel stores title, then beginTime, then isOld as an int.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A game event on the detail page's timeline: its title, when it begins and whether it is over.
 */
public class GameEvent implements Parcelable {
    public String title;
    public String beginTime;
    public boolean isOld;

    public GameEvent() {
    }

    /** Null for none. */
    public static GameEvent parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameEvent item = new GameEvent();
        item.title = json.optString("title", null);
        item.beginTime = json.optString("beginTime", null);
        // optBoolean gives false when "isOld" is missing, and it also accepts the strings "true"
        // and "false".
        item.isOld = json.optBoolean("isOld");
        return item;
    }

    public GameEvent(Parcel in) {
        title = in.readString();
        beginTime = in.readString();
        isOld = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(beginTime);
        dest.writeInt(isOld ? 1 : 0);
    }

    public static final Parcelable.Creator<GameEvent> CREATOR = new Parcelable.Creator<GameEvent>() {
        @Override
        public GameEvent createFromParcel(Parcel source) {
            return new GameEvent(source);
        }

        @Override
        public GameEvent[] newArray(int size) {
            return new GameEvent[size];
        }
    };
}
