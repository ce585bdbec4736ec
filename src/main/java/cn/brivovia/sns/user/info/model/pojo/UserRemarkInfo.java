/*
 * Holds the remark the viewer has written for this user: a single string, read from the JSON key
 * "remark" or from a Parcel.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我给对方的备注
 */
public class UserRemarkInfo implements Parcelable {

    public static final Creator<UserRemarkInfo> CREATOR = new Creator<UserRemarkInfo>() {
        @Override
        public UserRemarkInfo createFromParcel(Parcel source) {
            return new UserRemarkInfo(source);
        }

        @Override
        public UserRemarkInfo[] newArray(int size) {
            return new UserRemarkInfo[size];
        }
    };

    /**
     * Null in an instance made by the no-argument constructor; parse stores an empty string
     * instead when the key is missing.
     */
    public String remark;

    public UserRemarkInfo() {
    }

    public UserRemarkInfo(Parcel in) {
        remark = in.readString();
    }

    /**
     * A null object returns null rather than an instance with an empty remark, so callers must
     * check the result for null.
     */
    public static UserRemarkInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserRemarkInfo info = new UserRemarkInfo();
        info.remark = json.optString("remark");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserRemarkInfo> parseList(JSONArray array) {
        ArrayList<UserRemarkInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserRemarkInfo info = parse(array.optJSONObject(i));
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
        dest.writeString(remark);
    }
}
