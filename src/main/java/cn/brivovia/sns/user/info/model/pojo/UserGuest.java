/*
 * Describes one visitor of a homepage: id, name, avatar, visit time, a biggie flag and gender.
 * parse reads one visitor from JSON, parseList reads an array of them, and parseUserGuest gives
 * the same result as parse. Parceling writes the six fields in the order the Parcel constructor
 * reads them, with the flag written as an int.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 访客
 */
public class UserGuest implements Parcelable {

    public static final Creator<UserGuest> CREATOR = new Creator<UserGuest>() {
        @Override
        public UserGuest createFromParcel(Parcel source) {
            return new UserGuest(source);
        }

        @Override
        public UserGuest[] newArray(int size) {
            return new UserGuest[size];
        }
    };

    /**
     * Kept as a string here, while UserBasicInfo reads ucid with optLong; optString turns a
     * numeric JSON value into its text.
     */
    public String ucid;
    public String userName;
    public String customAvatar;
    public long visitTime;
    public boolean isBiggie;
    public int gender;

    public UserGuest() {
    }

    public UserGuest(Parcel in) {
        ucid = in.readString();
        userName = in.readString();
        customAvatar = in.readString();
        visitTime = in.readLong();
        // writeToParcel writes 1 for true and 0 for false, so testing for 1 reads back the same
        // value.
        isBiggie = in.readInt() == 1;
        gender = in.readInt();
    }

    public static UserGuest parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserGuest info = new UserGuest();
        info.ucid = json.optString("ucid");
        info.userName = json.optString("userName");
        info.customAvatar = json.optString("customAvatar");
        info.visitTime = json.optLong("visitTime");
        // optBoolean accepts a JSON boolean or the strings "true" and "false". Anything else,
        // including the number 1, gives false.
        info.isBiggie = json.optBoolean("isBiggie");
        info.gender = json.optInt("gender");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserGuest> parseList(JSONArray array) {
        ArrayList<UserGuest> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserGuest info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public static UserGuest parseUserGuest(JSONObject json) {
        return parse(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ucid);
        dest.writeString(userName);
        dest.writeString(customAvatar);
        dest.writeLong(visitTime);
        dest.writeInt(isBiggie ? 1 : 0);
        dest.writeInt(gender);
    }
}
