/*
 * Holds a board header parsed from JSON and passed as a Parcelable. parse reads one int and three
 * strings by key, and the Parcel constructor reads them back in the same order writeToParcel
 * writes them.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Forum data: a board's header (fid, name, logo, group title), as the forum server sends it.
 */
public class ForumInfo implements Parcelable {
    public int fid;
    public String name;
    public String logoUrl;
    public String groupTitle;

    public ForumInfo() {
    }

    /** Null for none. */
    public static ForumInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ForumInfo item = new ForumInfo();
        item.fid = json.optInt("fid");
        // Each string is null when its key is absent; a number value comes back as its text.
        item.name = json.optString("name", null);
        item.logoUrl = json.optString("logoUrl", null);
        item.groupTitle = json.optString("groupTitle", null);
        return item;
    }

    /**
     * Reads int, then three strings, matching writeToParcel.
     */
    protected ForumInfo(Parcel in) {
        fid = in.readInt();
        name = in.readString();
        logoUrl = in.readString();
        groupTitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fid);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeString(groupTitle);
    }

    public static final Parcelable.Creator<ForumInfo> CREATOR = new Parcelable.Creator<ForumInfo>() {
        @Override
        public ForumInfo createFromParcel(Parcel source) {
            return new ForumInfo(source);
        }

        @Override
        public ForumInfo[] newArray(int size) {
            return new ForumInfo[size];
        }
    };
}
