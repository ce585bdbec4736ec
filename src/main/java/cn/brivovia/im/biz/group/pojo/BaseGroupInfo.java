package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseGroupInfoCreator;

/**
 * A group as the group pages show it. groupType 1 is a plain group, 2 an army group and 3 a
 * guild group; roleType is the current user's role in it (0 not joined, 1 owner, 2 manager,
 * 3 member, 4 elder).
 */
public class BaseGroupInfo implements Parcelable, Cloneable {

    public static final Parcelable.Creator CREATOR = new BaseGroupInfoCreator();

    // 群id
    public long groupId;
    // 群名称
    public String groupName;
    // 群类型
    public int groupType;
    // 群头像
    public String groupLogoUrl;
    // 群公告
    public String announcement;
    // 群简介
    public String summary;
    // 创建时间
    public long createTime;
    // 群主
    public long ownerId;
    public String ownerName;
    // 群成员数
    public int totalMember;
    public int memberLimit;
    // 绑定的游戏
    public long gameId;
    public String gameName;
    // 加群权限: 1 直接加入, 2 需要验证, 3 不允许加入
    public int joinPermission;
    // 消息接收方式
    public int receiveType;
    public int roleType;
    public String[] tags;

    public BaseGroupInfo() {
    }

    public BaseGroupInfo(Parcel in) {
        groupId = in.readLong();
        groupName = in.readString();
        groupType = in.readInt();
        groupLogoUrl = in.readString();
        announcement = in.readString();
        summary = in.readString();
        createTime = in.readLong();
        ownerId = in.readLong();
        ownerName = in.readString();
        totalMember = in.readInt();
        memberLimit = in.readInt();
        gameId = in.readLong();
        gameName = in.readString();
        joinPermission = in.readInt();
        receiveType = in.readInt();
        roleType = in.readInt();
        tags = in.createStringArray();
    }

    /**
     * Reads the fields that the group json carries; missing keys keep their defaults.
     */
    public void parse(JSONObject json) {
        groupId = json.optLong("groupId");
        groupName = json.optString("groupName", json.optString("name"));
        groupType = json.optInt("groupType", 1);
        groupLogoUrl = json.optString("groupLogoUrl", json.optString("logoUrl"));
        announcement = json.optString("announcement");
        summary = json.optString("summary");
        createTime = json.optLong("createTime");
        ownerId = json.optLong("ownerId", json.optLong("ownerUcid"));
        ownerName = json.optString("ownerName");
        totalMember = json.optInt("totalMember");
        memberLimit = json.optInt("memberLimit");
        gameId = json.optLong("gameId");
        gameName = json.optString("gameName");
        joinPermission = json.optInt("joinPermission", 1);
        receiveType = json.optInt("receiveType", 1);
        roleType = json.optInt("roleType");
        JSONArray tagArray = json.optJSONArray("tags");
        if (tagArray != null) {
            tags = new String[tagArray.length()];
            for (int i = 0; i < tags.length; i++) {
                tags[i] = tagArray.optString(i);
            }
        }
    }

    /** The string that names joinPermission (1 verification, 2 anyone, 3 nobody), as the pages show it. */
    public int getJoinPermission() {
        return joinPermission == 2 ? cn.brivovia.gamemanager.R.string.im_group_join_anyone
                : joinPermission == 3 ? cn.brivovia.gamemanager.R.string.im_group_join_forbidden
                : cn.brivovia.gamemanager.R.string.im_group_join_verify;
    }

    public boolean isGroup() {
        return groupType == 1;
    }

    public boolean isArmyGroup() {
        return groupType == 2;
    }

    public boolean isGuildGroup() {
        return groupType == 3;
    }

    public boolean isJoined() {
        return roleType > 0;
    }

    public boolean isOwner() {
        return roleType == 1;
    }

    public boolean isManager() {
        return roleType == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeLong(groupId);
        dest.writeString(groupName);
        dest.writeInt(groupType);
        dest.writeString(groupLogoUrl);
        dest.writeString(announcement);
        dest.writeString(summary);
        dest.writeLong(createTime);
        dest.writeLong(ownerId);
        dest.writeString(ownerName);
        dest.writeInt(totalMember);
        dest.writeInt(memberLimit);
        dest.writeLong(gameId);
        dest.writeString(gameName);
        dest.writeInt(joinPermission);
        dest.writeInt(receiveType);
        dest.writeInt(roleType);
        dest.writeStringArray(tags);
    }

    /** A copy that the edit pages change while the original keeps the state as received. */
    @Override
    public BaseGroupInfo clone() {
        try {
            BaseGroupInfo copy = (BaseGroupInfo) super.clone();
            copy.tags = tags == null ? null : tags.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
