/*
 * Wraps a single count from forum JSON so it can be parsed and passed between components as a
 * Parcelable.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: ForumMsgCount, as the forum server sends it (members by the same names).
 */
public class ForumMsgCount implements Parcelable {
    public int count;

    public ForumMsgCount() {
    }

    /** Null for none. */
    public static ForumMsgCount parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ForumMsgCount item = new ForumMsgCount();
        // A missing or non-numeric count reads as 0, the same as a real zero, so callers cannot
        // tell the two apart.
        item.count = json.optInt("count");
        return item;
    }

    /**
     * The only value in the Parcel is this one int.
     */
    protected ForumMsgCount(Parcel in) {
        count = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
    }

    public static final Parcelable.Creator<ForumMsgCount> CREATOR = new Parcelable.Creator<ForumMsgCount>() {
        @Override
        public ForumMsgCount createFromParcel(Parcel source) {
            return new ForumMsgCount(source);
        }

        @Override
        public ForumMsgCount[] newArray(int size) {
            return new ForumMsgCount[size];
        }
    };
}
