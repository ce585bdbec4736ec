/*
 * Holds a game's long description, parsed from JSON with null for a missing key and carried
 * through a Parcel as a single string. Game parses and parcels it, and a null Detail makes
 * Game.getDescription return null.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.DetailCreator;

/**
 * A game's long description.
 */
public class Detail implements Parcelable {
    public String description;

    public Detail() {
    }

    public static Detail parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Detail item = new Detail();
        item.description = json.optString("description", null);
        return item;
    }

    public Detail(Parcel in, Object unused) {
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
    }

    public static final Parcelable.Creator CREATOR = new DetailCreator();
}
