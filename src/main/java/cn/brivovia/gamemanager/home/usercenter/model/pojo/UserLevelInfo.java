/*
 * Holds the user's level number, its name and an icon URL, built from JSON by parse or rebuilt
 * from a Parcel in the order level, levelName, levelIconUrl.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The user's level and its name.
 */
public class UserLevelInfo implements Parcelable {
    public int level;
    public String levelName;
    public String levelIconUrl;

    public UserLevelInfo() {
    }

    /** Reads the object; null for none. */
    public static UserLevelInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserLevelInfo info = new UserLevelInfo();
        // A missing level reads as 0 and a missing name or icon as null; parse returns null only
        // when the object itself is null.
        info.level = json.optInt("level");
        info.levelName = json.optString("levelName", null);
        info.levelIconUrl = json.optString("levelIconUrl", null);
        return info;
    }

    protected UserLevelInfo(Parcel in) {
        level = in.readInt();
        levelName = in.readString();
        levelIconUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the parcel constructor.
        dest.writeInt(level);
        dest.writeString(levelName);
        dest.writeString(levelIconUrl);
    }

    public static final Parcelable.Creator<UserLevelInfo> CREATOR = new Parcelable.Creator<UserLevelInfo>() {
        @Override
        public UserLevelInfo createFromParcel(Parcel source) {
            return new UserLevelInfo(source);
        }

        @Override
        public UserLevelInfo[] newArray(int size) {
            return new UserLevelInfo[size];
        }
    };
}
