/*
 * Holds two address strings, avatar and thread. Each is parsed from JSON, with null for a missing
 * key, and carried across Parcels in that order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Forum data: UrlList, as the forum server sends it (members by the same names).
 */
public class UrlList implements Parcelable {
    public String avatar;
    public String thread;

    public UrlList() {
    }

    /** Null for none. */
    public static UrlList parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UrlList item = new UrlList();
        // The null fallback keeps missing addresses null, so callers must check before loading
        // them.
        item.avatar = json.optString("avatar", null);
        item.thread = json.optString("thread", null);
        return item;
    }

    /**
     * Reads avatar before thread, matching writeToParcel. Both are Strings, so a swap would go
     * unnoticed.
     */
    protected UrlList(Parcel in) {
        avatar = in.readString();
        thread = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(thread);
    }

    /**
     * Parcel and Bundle rebuild UrlList objects through this, and newArray serves typed-array
     * reads.
     */
    public static final Parcelable.Creator<UrlList> CREATOR = new Parcelable.Creator<UrlList>() {
        @Override
        public UrlList createFromParcel(Parcel source) {
            return new UrlList(source);
        }

        @Override
        public UrlList[] newArray(int size) {
            return new UrlList[size];
        }
    };
}
