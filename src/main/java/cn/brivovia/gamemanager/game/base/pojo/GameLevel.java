/*
 * Holds a game's level number and its name, read from JSON by parse and carried between components
 * as a Parcelable. The parcel constructor reads level and then name, the same order writeToParcel
 * writes them.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.GameLevelCreator;

/**
 * A game's level.
 */
public class GameLevel implements Parcelable {
    public int level;
    public String name;

    public GameLevel() {
    }

    public static GameLevel parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameLevel item = new GameLevel();
        // A missing or non-numeric "level" yields 0, which cannot be told apart from a real level
        // 0.
        item.level = json.optInt("level");
        item.name = json.optString("name", null);
        return item;
    }

    public GameLevel(Parcel in, Object unused) {
        level = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeString(name);
    }

    public static final Parcelable.Creator CREATOR = new GameLevelCreator();
}
