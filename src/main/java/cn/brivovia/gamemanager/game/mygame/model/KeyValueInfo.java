/*
 * Holds a key, a value and an extra text as strings and carries them across a Parcel.
 */
package cn.brivovia.gamemanager.game.mygame.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.KeyValueInfoCreator;

/**
 * A stored key and its value, with an extra text.
 */
public class KeyValueInfo implements Parcelable {
    public String key;
    public String value;
    public String ext;

    public KeyValueInfo() {
    }

    /**
     * Reads key, value and ext in the order writeToParcel writes them; a reordering on one side
     * shifts every field on the other.
     */
    public KeyValueInfo(Parcel in) {
        key = in.readString();
        value = in.readString();
        ext = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(ext);
    }

    public static final Parcelable.Creator CREATOR = new KeyValueInfoCreator();
}
