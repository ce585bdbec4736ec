/*
 * Holds a member card: one member's details plus the army groups that member joined. parseCard
 * builds it from a JSON object, and it moves between Android components as a Parcelable. The
 * parcel constructor reads the member and then the group list, in the same order writeToParcel
 * writes them, so the two must change together.
 */
package cn.brivovia.guild.biz.management.member.model;

import android.os.Parcel;
import android.os.Parcelable;
import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.BusinessCardInfoCreator;

/**
 * 成员名片：成员信息与加入的军团
 */
public class BusinessCardInfo implements Parcelable {

    /**
     * Android finds this static field by name when it rebuilds instances of this class from a
     * parcel.
     */
    public static final Creator<BusinessCardInfo> CREATOR = new BusinessCardInfoCreator();

    public GuildMemberInfo guildMemberInfo;
    /**
     * Starts as an empty list so the parcel constructor can fill it in place with readTypedList.
     */
    public List<GuildGroupInfo> joinedList = new ArrayList<>();

    public BusinessCardInfo() {
    }

    public BusinessCardInfo(Parcel in) {
        // writeParcelable also stores the class name, so the reader needs a class loader that can
        // find GuildMemberInfo.
        guildMemberInfo = in.readParcelable(GuildMemberInfo.class.getClassLoader());
        in.readTypedList(joinedList, GuildGroupInfo.CREATOR);
    }

    public static BusinessCardInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        BusinessCardInfo info = new BusinessCardInfo();

        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<BusinessCardInfo> parseList(JSONArray array) {
        ArrayList<BusinessCardInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                BusinessCardInfo info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public static BusinessCardInfo parseCard(JSONObject json) {
        BusinessCardInfo info = new BusinessCardInfo();
        // A missing "member" key gives null from optJSONObject, and toGuildMember returns null for
        // null input, so guildMemberInfo can end up null.
        info.guildMemberInfo = GuildMemberInfo.toGuildMember(json.optJSONObject("member"));
        // Replaces the starting empty list with whatever GuildGroupInfo.parseList returns for the
        // "joinedList" key.
        info.joinedList = GuildGroupInfo.parseList(json.optJSONArray("joinedList"));
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(guildMemberInfo, flags);
        // Written after the member because the parcel constructor reads it second.
        dest.writeTypedList(joinedList);
    }
}
