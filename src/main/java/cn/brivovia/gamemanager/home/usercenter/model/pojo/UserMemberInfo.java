/*
 * Holds the user's membership status and member page URL. UserCenterInfo fills it from the member
 * node, and parseMemberJSON fills it from a bare object; both parcel methods move status, then
 * memberUrl.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The user's membership: status 1 a member, 0 not.
 */
public class UserMemberInfo implements Parcelable {
    public int status;
    public String memberUrl;

    public UserMemberInfo() {
    }

    /** Reads the object; null for none. */
    public static UserMemberInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserMemberInfo info = new UserMemberInfo();
        // A missing status reads as 0, the same as not a member.
        info.status = json.optInt("status");
        info.memberUrl = json.optString("memberUrl", null);
        return info;
    }

    protected UserMemberInfo(Parcel in) {
        status = in.readInt();
        memberUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(memberUrl);
    }

    public static final Parcelable.Creator<UserMemberInfo> CREATOR = new Parcelable.Creator<UserMemberInfo>() {
        @Override
        public UserMemberInfo createFromParcel(Parcel source) {
            return new UserMemberInfo(source);
        }

        @Override
        public UserMemberInfo[] newArray(int size) {
            return new UserMemberInfo[size];
        }
    };
}
