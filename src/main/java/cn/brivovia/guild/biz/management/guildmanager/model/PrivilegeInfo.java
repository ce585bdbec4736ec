/*
 * Holds one privilege node, read from server JSON by parse and copied through a Parcel with its
 * four fields in the same order both ways.
 */
package cn.brivovia.guild.biz.management.guildmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.PrivilegeInfoCreator;

/**
 * 一个权限节点
 */
public class PrivilegeInfo implements Parcelable {

    public static final Creator<PrivilegeInfo> CREATOR = new PrivilegeInfoCreator();

    public long privilegeId;
    public String code;
    public String name;
    public boolean isEnabled;

    public PrivilegeInfo() {
    }

    /**
     * The creator argument is ignored; this only reads the Parcel.
     */
    public PrivilegeInfo(Parcel parcel, PrivilegeInfoCreator creator) {
        privilegeId = parcel.readLong();
        code = parcel.readString();
        name = parcel.readString();
        // Matches writeToParcel, which stores the flag as 1 or 0.
        isEnabled = parcel.readInt() == 1;
    }

    public static PrivilegeInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        PrivilegeInfo info = new PrivilegeInfo();
        info.privilegeId = json.optLong("privilegeId");
        info.code = json.optString("code");
        info.name = json.optString("name");
        // A missing key counts as enabled, and only the value 1 enables, so 0 or 2 disable the
        // node and Privilege.hasPrivilege then ignores it.
        info.isEnabled = json.optInt("isEnabled", 1) == 1;
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(privilegeId);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(isEnabled ? 1 : 0);
    }
}
