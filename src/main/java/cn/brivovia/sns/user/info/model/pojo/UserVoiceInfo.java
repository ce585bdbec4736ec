/*
 * Describes the profile voice clip: its url, its duration and whether it is closed. It is read
 * from JSON or passed through a Parcel as a string and two ints, in the order that writeToParcel
 * sets.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页语音介绍
 */
public class UserVoiceInfo implements Parcelable {

    public static final Creator<UserVoiceInfo> CREATOR = new Creator<UserVoiceInfo>() {
        @Override
        public UserVoiceInfo createFromParcel(Parcel source) {
            return new UserVoiceInfo(source);
        }

        @Override
        public UserVoiceInfo[] newArray(int size) {
            return new UserVoiceInfo[size];
        }
    };

    public String url;
    /**
     * Stored as the JSON gives it, with no unit defined here; a missing key leaves it at 0.
     */
    public int duration;
    public boolean isClosed;

    public UserVoiceInfo() {
    }

    public UserVoiceInfo(Parcel in) {
        url = in.readString();
        duration = in.readInt();
        isClosed = in.readInt() != 0;
    }

    /**
     * Returns null for a null object. Otherwise url is never null, because optString falls back to
     * an empty string.
     */
    public static UserVoiceInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserVoiceInfo info = new UserVoiceInfo();
        info.url = json.optString("url");
        info.duration = json.optInt("duration");
        info.isClosed = json.optInt("isClosed") != 0;
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserVoiceInfo> parseList(JSONArray array) {
        ArrayList<UserVoiceInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserVoiceInfo info = parse(array.optJSONObject(i));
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(duration);
        // The flag goes out as 1 or 0, and the Parcel constructor turns any non-zero value back
        // into true.
        dest.writeInt(isClosed ? 1 : 0);
    }
}
