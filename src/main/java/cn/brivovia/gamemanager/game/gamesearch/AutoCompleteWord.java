/*
 * Holds one suggested word and its game id, filled either by parse from a server JSON object or
 * from a Parcel; word is written and read before gameId, and both sides must keep that order.
 */
package cn.brivovia.gamemanager.game.gamesearch;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.AutoCompleteWordCreator;

/**
 * One word the search box suggests, and the game it names (gameId 0 for none).
 */
public class AutoCompleteWord implements Parcelable {
    public String word;
    public int gameId;

    public AutoCompleteWord() {
    }

    /** Null for none. */
    public static AutoCompleteWord parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AutoCompleteWord item = new AutoCompleteWord();
        // A missing word stays null rather than becoming a string, and a missing or non-numeric
        // gameId becomes 0.
        item.word = json.optString("word", null);
        item.gameId = json.optInt("gameId");
        return item;
    }

    public AutoCompleteWord(Parcel in) {
        word = in.readString();
        gameId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeInt(gameId);
    }

    /**
     * The field must keep the name CREATOR for Parcel and readTypedList to find it.
     */
    public static final Parcelable.Creator CREATOR = new AutoCompleteWordCreator();
}
