/*
 * Extends the base group with the game logo, the user's card name in the group and whether the
 * group number is hidden. The JSON and parcel forms both handle the base part first and then these
 * three fields.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.GroupInfoCreator;

/**
 * A plain group with the fields of its info and manage pages.
 */
public class GroupInfo extends BaseGroupInfo {

    public static final Parcelable.Creator CREATOR = new GroupInfoCreator();

    // 游戏图标
    public String gameLogoUrl;
    // 我的群名片
    public String groupCardName;
    // 是否隐藏群号
    public boolean isHiddenGroupId;

    /**
     * groupType starts at 1 so that isGroup holds even before parse. parse then sets it from the
     * json, again to 1 when the key is missing.
     */
    public GroupInfo() {
        groupType = 1;
    }

    public GroupInfo(Parcel in) {
        super(in);
        gameLogoUrl = in.readString();
        groupCardName = in.readString();
        // Stored as an int, where 1 reads true and anything else false; writeToParcel writes 1 or
        // 0 in the same slot.
        isHiddenGroupId = in.readInt() == 1;
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        gameLogoUrl = json.optString("gameLogoUrl");
        groupCardName = json.optString("groupCardName");
        isHiddenGroupId = json.optBoolean("isHiddenGroupId");
    }

    public static GroupInfo parseGroupInfo(JSONObject json) {
        GroupInfo info = new GroupInfo();
        info.parse(json);
        return info;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first and the three extra ones after, the exact order the Parcel
        // constructor reads them back.
        super.writeToParcel(dest, flags);
        dest.writeString(gameLogoUrl);
        dest.writeString(groupCardName);
        dest.writeInt(isHiddenGroupId ? 1 : 0);
    }

    @Override
    public GroupInfo clone() {
        // The base clone already copies the tags array, and Object.clone keeps the runtime class,
        // so the cast holds.
        return (GroupInfo) super.clone();
    }
}
