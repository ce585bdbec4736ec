/*
 * Holds a game's operation status string and an activity icon url, parsed from JSON by parse and
 * passed between components as a Parcelable. CREATOR calls the two-argument parcel constructor
 * with a null second argument, which it ignores. Both the writing and the reading side handle
 * status before activityIconUrl.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A game's operation state, such as its testing or opening status.
 */
public class Op implements Parcelable {
    public String status;
    public String activityIconUrl;

    public Op() {
    }

    public static Op parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Op item = new Op();
        // The null fallbacks leave a missing "status" or "activityIconUrl" as null, so readers
        // must check for null before using them.
        item.status = json.optString("status", null);
        item.activityIconUrl = json.optString("activityIconUrl", null);
        return item;
    }

    public Op(Parcel in, Object unused) {
        status = in.readString();
        activityIconUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(activityIconUrl);
    }

    public static final Parcelable.Creator<Op> CREATOR = new Parcelable.Creator<Op>() {
        @Override
        public Op createFromParcel(Parcel source) {
            return new Op(source, null);
        }

        @Override
        public Op[] newArray(int size) {
            return new Op[size];
        }
    };
}
