/*
 * Carries a recent post's title and an isClosed flag from JSON, and across Parcels as a string
 * followed by an int. The Parcel constructor reads in that same order; swapping either side would
 * mix up the fields.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对方最近的帖子
 */
public class UserPostInfo implements Parcelable {

    public static final Creator<UserPostInfo> CREATOR = new Creator<UserPostInfo>() {
        @Override
        public UserPostInfo createFromParcel(Parcel source) {
            return new UserPostInfo(source);
        }

        @Override
        public UserPostInfo[] newArray(int size) {
            return new UserPostInfo[size];
        }
    };

    public String title;
    public boolean isClosed;

    public UserPostInfo() {
    }

    public UserPostInfo(Parcel in) {
        title = in.readString();
        isClosed = in.readInt() != 0;
    }

    /**
     * A null object gives null. Otherwise a missing title becomes an empty string, and a missing
     * or zero isClosed becomes false.
     */
    public static UserPostInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserPostInfo info = new UserPostInfo();
        info.title = json.optString("title");
        info.isClosed = json.optInt("isClosed") != 0;
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserPostInfo> parseList(JSONArray array) {
        ArrayList<UserPostInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserPostInfo info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The boolean travels as an int, 1 or 0, because it is read back with readInt() != 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(isClosed ? 1 : 0);
    }
}
