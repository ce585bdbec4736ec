/*
 * Keeps the strategy JSON as text so it can cross a Parcel as one string. parse turns the object
 * into text, and toJson builds a fresh JSONObject from that text on each call. Unlike the other
 * parse methods here, a null input still yields an object, with json left null.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The strategy content the server gives for a package (GameStrategyOperation), kept as the JSON
 * object it was sent in.
 */
public class GameStrategyResult implements Parcelable {
    public String json;

    public GameStrategyResult() {
    }

    public static GameStrategyResult parse(JSONObject json) {
        GameStrategyResult result = new GameStrategyResult();
        result.json = json == null ? null : json.toString();
        return result;
    }

    public JSONObject toJson() {
        try {
            return json == null ? null : new JSONObject(json);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    protected GameStrategyResult(Parcel in) {
        json = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    public static final Parcelable.Creator<GameStrategyResult> CREATOR = new Parcelable.Creator<GameStrategyResult>() {
        @Override
        public GameStrategyResult createFromParcel(Parcel source) {
            return new GameStrategyResult(source);
        }

        @Override
        public GameStrategyResult[] newArray(int size) {
            return new GameStrategyResult[size];
        }
    };
}
