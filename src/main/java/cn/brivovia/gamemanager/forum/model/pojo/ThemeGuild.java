/*
 * Holds only a guild name, parsed from JSON and carried across Parcels as a single String. Theme
 * and ThreadInfo nest it.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: ThemeGuild, as the forum server sends it (members by the same names).
 */
public class ThemeGuild implements Parcelable {
    /**
     * Stays null both when the JSON lacks "name" and when Theme.parse creates an empty guild for a
     * thread without one.
     */
    public String name;

    public ThemeGuild() {
    }

    /** Null for none. */
    public static ThemeGuild parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ThemeGuild item = new ThemeGuild();
        // The null fallback keeps a missing name null.
        item.name = json.optString("name", null);
        return item;
    }

    protected ThemeGuild(Parcel in) {
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    /**
     * Theme and ThreadInfo rebuild their guild through readParcelable, which finds this creator.
     */
    public static final Parcelable.Creator<ThemeGuild> CREATOR = new Parcelable.Creator<ThemeGuild>() {
        @Override
        public ThemeGuild createFromParcel(Parcel source) {
            return new ThemeGuild(source);
        }

        @Override
        public ThemeGuild[] newArray(int size) {
            return new ThemeGuild[size];
        }
    };
}
