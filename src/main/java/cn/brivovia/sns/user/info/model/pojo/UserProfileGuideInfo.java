/*
 * Holds the avatar, user name and gender that a new user fills in, read from JSON or from a
 * Parcel. The values are exposed both as public fields and through getters and setters. isComplete
 * checks whether all three have been given. The Parcel constructor reads a string, a string and an
 * int, in the same order that writeToParcel writes them.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新用户补充资料引导
 */
public class UserProfileGuideInfo implements Parcelable {

    public static final Creator<UserProfileGuideInfo> CREATOR = new Creator<UserProfileGuideInfo>() {
        @Override
        public UserProfileGuideInfo createFromParcel(Parcel source) {
            return new UserProfileGuideInfo(source);
        }

        @Override
        public UserProfileGuideInfo[] newArray(int size) {
            return new UserProfileGuideInfo[size];
        }
    };

    public String customAvatar;
    public String userName;
    /**
     * Kept as a plain int. parse gives 0 when the key is missing, and isComplete counts 0 as a
     * chosen gender.
     */
    public int gender;

    public UserProfileGuideInfo() {
    }

    public UserProfileGuideInfo(Parcel in) {
        customAvatar = in.readString();
        userName = in.readString();
        gender = in.readInt();
    }

    public static UserProfileGuideInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserProfileGuideInfo info = new UserProfileGuideInfo();
        // optString returns an empty string for a missing key, and isComplete treats that the same
        // as an absent value.
        info.customAvatar = json.optString("customAvatar");
        info.userName = json.optString("userName");
        info.gender = json.optInt("gender");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserProfileGuideInfo> parseList(JSONArray array) {
        ArrayList<UserProfileGuideInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserProfileGuideInfo info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public String getCustomAvatar() {
        return customAvatar;
    }

    public void setCustomAvatar(String customAvatar) {
        this.customAvatar = customAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Complete once avatar, name and a gender (0 male, 1 female; 2 unset, as the profile page
     * takes them) are all there.
     */
    public boolean isComplete() {
        // TextUtils.isEmpty is true for both null and "", so a guide from the no-argument
        // constructor, whose strings are null, is incomplete. Avatar "a.png", name "x" and gender
        // 2 are also incomplete, while gender 1 with the same strings makes it complete.
        return !android.text.TextUtils.isEmpty(customAvatar) && !android.text.TextUtils.isEmpty(userName) && (gender == 0 || gender == 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customAvatar);
        dest.writeString(userName);
        dest.writeInt(gender);
    }
}
