/*
 * Holds one member of a group, built either from server json by parseGroupMemberInfo or from a
 * parcel written by writeToParcel. The two parcel methods move the same eighteen fields in the
 * same order, so a field added to one must go at the same place in the other. No field is checked
 * or validated; values pass through exactly as received.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.GroupMemberInfoCreator;

/**
 * A member of a group. roleType: 1 owner, 2 manager, 3 member, 4 elder; gender 0 female,
 * 1 male, 2 unknown; gagedState 1 while the member is banned from speaking.
 */
public class GroupMemberInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new GroupMemberInfoCreator();

    public long groupId;
    public long ucid;
    public String userName;
    public String groupNickname;
    public String remark;
    public String logoUrl;
    public int roleType;
    /**
     * Starts at 2 so that a member built with the no-arg constructor reads as unknown gender, the
     * same value parse uses when the key is missing.
     */
    public int gender = 2;
    public int age;
    public String province;
    public String city;
    public long joinTime;
    /**
     * The class comment gives 1 for a member banned from speaking; other values pass through
     * unchanged.
     */
    public int gagedState;
    public int memberLevel;
    public String levelName;
    public int guildMemberLevel;
    public String guildLevelName;
    public String guildMemberLevelOriginName;

    public GroupMemberInfo() {
    }

    public GroupMemberInfo(Parcel in) {
        groupId = in.readLong();
        ucid = in.readLong();
        userName = in.readString();
        groupNickname = in.readString();
        remark = in.readString();
        logoUrl = in.readString();
        roleType = in.readInt();
        gender = in.readInt();
        age = in.readInt();
        province = in.readString();
        city = in.readString();
        joinTime = in.readLong();
        gagedState = in.readInt();
        memberLevel = in.readInt();
        levelName = in.readString();
        guildMemberLevel = in.readInt();
        guildLevelName = in.readString();
        guildMemberLevelOriginName = in.readString();
    }

    /**
     * Missing keys fall back: strings become "" rather than null and numbers 0, except roleType,
     * which becomes 3 (member), and gender, which becomes 2. For example {"ucid":7} yields a
     * member with ucid 7, roleType 3, gender 2, age 0 and empty names.
     */
    public static GroupMemberInfo parseGroupMemberInfo(JSONObject json) {
        GroupMemberInfo info = new GroupMemberInfo();
        info.groupId = json.optLong("groupId");
        info.ucid = json.optLong("ucid");
        info.userName = json.optString("userName");
        info.groupNickname = json.optString("groupNickname");
        info.remark = json.optString("remark");
        info.logoUrl = json.optString("logoUrl");
        info.roleType = json.optInt("roleType", 3);
        info.gender = json.optInt("gender", 2);
        info.age = json.optInt("age");
        info.province = json.optString("province");
        info.city = json.optString("city");
        info.joinTime = json.optLong("joinTime");
        info.gagedState = json.optInt("gagedState");
        info.memberLevel = json.optInt("memberLevel");
        info.levelName = json.optString("levelName");
        info.guildMemberLevel = json.optInt("guildMemberLevel");
        info.guildLevelName = json.optString("guildLevelName");
        info.guildMemberLevelOriginName = json.optString("guildMemberLevelOriginName");
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the order the Parcel constructor reads; a swap of two int fields would not
        // fail, it would silently exchange their values.
        dest.writeLong(groupId);
        dest.writeLong(ucid);
        dest.writeString(userName);
        dest.writeString(groupNickname);
        dest.writeString(remark);
        dest.writeString(logoUrl);
        dest.writeInt(roleType);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeLong(joinTime);
        dest.writeInt(gagedState);
        dest.writeInt(memberLevel);
        dest.writeString(levelName);
        dest.writeInt(guildMemberLevel);
        dest.writeString(guildLevelName);
        dest.writeString(guildMemberLevelOriginName);
    }
}
