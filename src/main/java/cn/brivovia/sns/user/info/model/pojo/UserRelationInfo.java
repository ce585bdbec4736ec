/*
 * Holds four integers about the viewer's relation to this user: follow status, fan count, follow
 * count and blacklist status. parse reads each of them with optInt. The Parcelable methods write
 * and read them as four ints in one fixed order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我与对方的关系：关注状态、粉丝数、拉黑状态
 */
public class UserRelationInfo implements Parcelable {

    public static final Creator<UserRelationInfo> CREATOR = new Creator<UserRelationInfo>() {
        @Override
        public UserRelationInfo createFromParcel(Parcel source) {
            return new UserRelationInfo(source);
        }

        @Override
        public UserRelationInfo[] newArray(int size) {
            return new UserRelationInfo[size];
        }
    };

    public int followStatus;
    public int fansCount;
    public int followCount;
    public int blacklistStatus;

    public UserRelationInfo() {
    }

    /**
     * Reads followStatus, fansCount, followCount and blacklistStatus in that order. All four are
     * ints, so a mismatch with writeToParcel would not fail but would silently swap the values.
     */
    public UserRelationInfo(Parcel in) {
        followStatus = in.readInt();
        fansCount = in.readInt();
        followCount = in.readInt();
        blacklistStatus = in.readInt();
    }

    /**
     * Each field defaults to 0 when its key is missing or not a number, so a real zero cannot be
     * told apart from an absent value.
     */
    public static UserRelationInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserRelationInfo info = new UserRelationInfo();
        info.followStatus = json.optInt("followStatus");
        info.fansCount = json.optInt("fansCount");
        info.followCount = json.optInt("followCount");
        info.blacklistStatus = json.optInt("blacklistStatus");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<UserRelationInfo> parseList(JSONArray array) {
        ArrayList<UserRelationInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserRelationInfo info = parse(array.optJSONObject(i));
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
        dest.writeInt(followStatus);
        dest.writeInt(fansCount);
        dest.writeInt(followCount);
        dest.writeInt(blacklistStatus);
    }
}
