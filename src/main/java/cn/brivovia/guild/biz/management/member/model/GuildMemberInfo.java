/*
 * Holds one guild member's profile, level, titles, role types, contribution figures and activity
 * times. toGuildMember parses it from a server JSON object, and it moves between screens as a
 * Parcelable. toGuildMember reads every key with opt getters, so absent keys give 0, false or
 * empty text instead of errors; toGuildMemberList applies it to each entry of an array. isChecked
 * is never read from JSON. It is only the UI pick state, and it is carried through parcels so a
 * picked row stays picked after a screen is rebuilt.
 */
package cn.brivovia.guild.biz.management.member.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.GuildMemberInfoCreator;

/**
 * 公会成员信息
 */
public class GuildMemberInfo implements Parcelable {

    public static final Creator<GuildMemberInfo> CREATOR = new GuildMemberInfoCreator();

    public long ucId;
    public String userName;
    public String logoUrl;
    public int level;
    public String levelTitle;
    /**
     * Defaults to an empty array, like roleTypes below. A member parsed without these keys, or
     * made with the no-arg constructor, can then be looped over without a null check.
     */
    public String[] titles = new String[0];
    public int[] roleTypes = new int[0];
    public String designation;
    public int contribution;
    public int remainContribution;
    public long joinTime;
    public long lastSignTime;
    public long lastDonateTime;
    public String lastOpenGameName;
    public long lastOpenGameTime;
    public String activityDesc;
    public boolean isActivated;
    public boolean isSpokesman;
    public boolean isChecked;

    public GuildMemberInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * reordering or adding a field on only one side shifts every later value.
     */
    public GuildMemberInfo(Parcel in) {
        ucId = in.readLong();
        userName = in.readString();
        logoUrl = in.readString();
        level = in.readInt();
        levelTitle = in.readString();
        titles = in.createStringArray();
        roleTypes = in.createIntArray();
        designation = in.readString();
        contribution = in.readInt();
        remainContribution = in.readInt();
        joinTime = in.readLong();
        lastSignTime = in.readLong();
        lastDonateTime = in.readLong();
        lastOpenGameName = in.readString();
        lastOpenGameTime = in.readLong();
        activityDesc = in.readString();
        // Booleans travel as ints: 1 means true and anything else means false.
        isActivated = in.readInt() == 1;
        isSpokesman = in.readInt() == 1;
        isChecked = in.readInt() == 1;
    }

    /**
     * Missing titles or roleTypes give empty arrays, never null.
     */
    public static GuildMemberInfo toGuildMember(JSONObject json) {
        if (json == null) {
            return null;
        }
        GuildMemberInfo info = new GuildMemberInfo();
        // The server key is "ucid" in lower case, unlike the field name.
        info.ucId = json.optLong("ucid");
        info.userName = json.optString("userName");
        info.logoUrl = json.optString("logoUrl");
        info.level = json.optInt("level");
        info.levelTitle = json.optString("levelTitle");
        JSONArray titleArray = json.optJSONArray("titles");
        if (titleArray != null) {
            // The array is sized to the JSON array, and optString turns each entry into text, so
            // the two keep the same length.
            info.titles = new String[titleArray.length()];
            for (int i = 0; i < titleArray.length(); i++) {
                info.titles[i] = titleArray.optString(i);
            }
        }
        JSONArray roleArray = json.optJSONArray("roleTypes");
        if (roleArray != null) {
            info.roleTypes = new int[roleArray.length()];
            for (int i = 0; i < roleArray.length(); i++) {
                // An entry that is not a number gives 0 from optInt, which keeps the positions
                // lined up with the JSON array.
                info.roleTypes[i] = roleArray.optInt(i);
            }
        }
        info.designation = json.optString("designation");
        info.contribution = json.optInt("contribution");
        info.remainContribution = json.optInt("remainContribution");
        info.joinTime = json.optLong("joinTime");
        info.lastSignTime = json.optLong("lastSignTime");
        info.lastDonateTime = json.optLong("lastDonateTime");
        info.lastOpenGameName = json.optString("lastOpenGameName");
        info.lastOpenGameTime = json.optLong("lastOpenGameTime");
        info.activityDesc = json.optString("activityDesc");
        // Defaults to activated. A missing or non-numeric key gives 1, which means true. Only a
        // number other than 1, for example 0, marks the member as not activated.
        info.isActivated = json.optInt("isActivated", 1) == 1;
        // Unlike isActivated, this is read as a JSON boolean, so a missing key gives false.
        info.isSpokesman = json.optBoolean("isSpokesman");
        return info;
    }

    public static ArrayList<GuildMemberInfo> toGuildMemberList(JSONArray array) {
        ArrayList<GuildMemberInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects give null here and are dropped, so the list
                // can be shorter than the array.
                GuildMemberInfo info = toGuildMember(array.optJSONObject(i));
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
        dest.writeLong(ucId);
        dest.writeString(userName);
        dest.writeString(logoUrl);
        dest.writeInt(level);
        dest.writeString(levelTitle);
        dest.writeStringArray(titles);
        dest.writeIntArray(roleTypes);
        dest.writeString(designation);
        dest.writeInt(contribution);
        dest.writeInt(remainContribution);
        dest.writeLong(joinTime);
        dest.writeLong(lastSignTime);
        dest.writeLong(lastDonateTime);
        dest.writeString(lastOpenGameName);
        dest.writeLong(lastOpenGameTime);
        dest.writeString(activityDesc);
        // Written as 1 or 0 to match the == 1 checks in the parcel constructor.
        dest.writeInt(isActivated ? 1 : 0);
        dest.writeInt(isSpokesman ? 1 : 0);
        dest.writeInt(isChecked ? 1 : 0);
    }
}
