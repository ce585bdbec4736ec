/*
 * Holds the details of one army group, built from a server JSON object by parser and passed
 * between components as a Parcelable. Every field is read with an opt method, so a missing key
 * gives 0 or an empty string instead of an error.
 */
package cn.brivovia.guild.biz.management.armygroup.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ArmyGroupInfoDetail implements Parcelable {

    public int id;
    // 战队名称
    public String name;
    // logo
    public String logoUrl;
    //战队长ucid
    public long ownerUcid;
    // 战队长昵称

    public String ownerName;
    // 战队总人数
    public int totalMember;
    //消息接收方式
    public int msgReceiveType;
    // 公告
    public String announcement;
    // 游戏id
    public long gameId;
    // 游戏名称
    public String gameName;


    /**
     * JSONObject 转换成对象
     */
    public static ArmyGroupInfoDetail parser(JSONObject obj) {
        // A null object gives a null result, so callers must check before using it.
        if (obj == null) return null;
        ArmyGroupInfoDetail armyGroupInfoDetail = new ArmyGroupInfoDetail();
        armyGroupInfoDetail.id = obj.optInt("id");
        armyGroupInfoDetail.name = obj.optString("name");
        armyGroupInfoDetail.logoUrl = obj.optString("logoUrl");
        armyGroupInfoDetail.ownerUcid = obj.optLong("ownerUcid");
        armyGroupInfoDetail.ownerName = obj.optString("ownerName");
        armyGroupInfoDetail.totalMember = obj.optInt("totalMember");
        armyGroupInfoDetail.msgReceiveType = obj.optInt("msgReceiveType");
        armyGroupInfoDetail.announcement = obj.optString("announcement");
        // gameId is kept as a long here.
        armyGroupInfoDetail.gameId = obj.optLong("gameId");
        armyGroupInfoDetail.gameName = obj.optString("gameName");
        return armyGroupInfoDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the private Parcel constructor exactly, since the values are
        // read back by position.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeLong(ownerUcid);
        dest.writeString(ownerName);
        dest.writeInt(totalMember);
        dest.writeInt(msgReceiveType);
        dest.writeString(announcement);
        dest.writeLong(gameId);
        dest.writeString(gameName);
    }

    /**
     * parser uses this public no-argument constructor; rebuilding from a Parcel goes through
     * CREATOR and the private constructor instead.
     */
    public ArmyGroupInfoDetail() {
    }

    private ArmyGroupInfoDetail(Parcel in) {
        id = in.readInt();
        name = in.readString();
        logoUrl = in.readString();
        ownerUcid = in.readLong();
        ownerName = in.readString();
        totalMember = in.readInt();
        msgReceiveType = in.readInt();
        announcement = in.readString();
        gameId = in.readLong();
        gameName = in.readString();
    }

    /**
     * Android looks up CREATOR to rebuild this type from a Parcel; it hands the parcel to the
     * private constructor.
     */
    public static final Parcelable.Creator<ArmyGroupInfoDetail> CREATOR
            = new Parcelable.Creator<ArmyGroupInfoDetail>() {
        public ArmyGroupInfoDetail createFromParcel(Parcel in) {
            return new ArmyGroupInfoDetail(in);
        }

        public ArmyGroupInfoDetail[] newArray(int size) {
            return new ArmyGroupInfoDetail[size];
        }
    };

}
