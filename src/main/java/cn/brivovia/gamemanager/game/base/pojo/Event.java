/*
 * Holds a game event's name, type and start time as strings exactly as the JSON gives them, with
 * null for missing keys, and carries them through a Parcel.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.EventCreator;

/**
 * A game event (a test or an opening): its name, type and start time.
 */
public class Event implements Parcelable {
    public String name;
    public String type;
    public String startTime;

    public Event() {
    }

    public static Event parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Event item = new Event();
        item.name = json.optString("name", null);
        item.type = json.optString("type", null);
        item.startTime = json.optString("startTime", null);
        return item;
    }

    public Event(Parcel in, Object unused) {
        // The three strings are read in the order writeToParcel writes them; swapping either side
        // alone would put the type into the name.
        name = in.readString();
        type = in.readString();
        startTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(startTime);
    }

    public static final Parcelable.Creator CREATOR = new EventCreator();
}
