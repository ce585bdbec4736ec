/*
 * Models one guild group as listed by the server. parseList turns a JSON array into a list of
 * these objects, and the Parcelable part lets each one be written to a Parcel and rebuilt. Each
 * field is read with an opt method, so a missing key gives 0 or an empty string rather than an
 * error.
 */
package cn.brivovia.guild.biz.management.armygroup.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ToastUtil;

public class GuildGroupInfo implements Parcelable {

    // 小组id
    public int groupId;
    // 小组名称
    public String name;
    // 小组类型
    public int type;
    // Logo图片地址
    public String logoUrl;
    // 小组总人数
    public int totalMember;
    // 小组最大人数
    public int maxMember;
    // 小组公告
    public String announcement;
    // 简介
    public String summary;
    // 创建者ID
    public long ownerUcid;
    // 创建者名字
    public String ownerName;
    // 消息接收方式
    public int receiveType;
    // 加入时间
    public long joinTime;
    // 小组绑定的游戏id
    public int gameId;
    // 小组绑定的游戏名称
    public String gameName;


    /**
     * JSONObject 转换成对象
     */
    public static ArrayList<GuildGroupInfo> parseList(JSONArray objArray) {
        // An empty array gives an empty list; a null array throws at length().
        ArrayList<GuildGroupInfo> list = new ArrayList<GuildGroupInfo>();
        for (int i = 0; i < objArray.length(); i++) {
            // The element returned here is read directly below, so every index must yield a
            // JSONObject.
            JSONObject obj = ToastUtil.getJsonObject(objArray, i);
            GuildGroupInfo guildGroup = new GuildGroupInfo();
            guildGroup.groupId = obj.optInt("groupId");
            guildGroup.name = obj.optString("name");
            guildGroup.type = obj.optInt("type");
            guildGroup.logoUrl = obj.optString("logoUrl");
            guildGroup.totalMember = obj.optInt("totalMember");
            // The JSON key is maxMemberLimit, not maxMember, so renaming either one breaks this
            // mapping.
            guildGroup.maxMember = obj.optInt("maxMemberLimit");
            guildGroup.announcement = obj.optString("announcement");
            guildGroup.summary = obj.optString("summary");
            guildGroup.ownerUcid = obj.optLong("ownerUcid");
            guildGroup.ownerName = obj.optString("ownerName");
            guildGroup.receiveType = obj.optInt("receiveType");
            guildGroup.joinTime = obj.optLong("joinTime");
            // gameId is read as an int here, while ArmyGroupInfoDetail keeps its gameId as a long.
            guildGroup.gameId = obj.optInt("gameId");
            guildGroup.gameName = obj.optString("gameName");
            list.add(guildGroup);
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match the private constructor's reads one for one, since a
        // Parcel holds values by position only.
        dest.writeInt(groupId);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(logoUrl);
        dest.writeInt(totalMember);
        dest.writeInt(maxMember);
        dest.writeString(announcement);
        dest.writeString(summary);
        dest.writeLong(ownerUcid);
        dest.writeString(ownerName);
        dest.writeInt(receiveType);
        dest.writeLong(joinTime);
        dest.writeInt(gameId);
        dest.writeString(gameName);
    }

    private GuildGroupInfo(Parcel in) {
        groupId = in.readInt();
        name = in.readString();
        type = in.readInt();
        logoUrl = in.readString();
        totalMember = in.readInt();
        maxMember = in.readInt();
        announcement = in.readString();
        summary = in.readString();
        ownerUcid = in.readLong();
        ownerName = in.readString();
        receiveType = in.readInt();
        joinTime = in.readLong();
        gameId = in.readInt();
        gameName = in.readString();
    }

    /**
     * parseList relies on this public no-argument constructor; rebuilding from a Parcel uses the
     * private one through CREATOR.
     */
    public GuildGroupInfo() {
    }

    public static final Parcelable.Creator<GuildGroupInfo> CREATOR
            = new Parcelable.Creator<GuildGroupInfo>() {
        public GuildGroupInfo createFromParcel(Parcel in) {
            return new GuildGroupInfo(in);
        }

        public GuildGroupInfo[] newArray(int size) {
            return new GuildGroupInfo[size];
        }
    };

}
