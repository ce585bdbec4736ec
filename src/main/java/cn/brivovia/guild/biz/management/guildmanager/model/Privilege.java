package cn.brivovia.guild.biz.management.guildmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PrivilegeCreator;

/**
 * 权限集合：一个成员或职务拥有的权限节点
 */
public class Privilege implements Parcelable {

    public static final Creator<Privilege> CREATOR = new PrivilegeCreator();

    public List<PrivilegeInfo> privilegeInfoList = new ArrayList<>();

    public Privilege() {
    }

    /**
     * The creator argument is ignored; this only reads the Parcel.
     */
    public Privilege(Parcel parcel, PrivilegeCreator creator) {
        parcel.readTypedList(privilegeInfoList, PrivilegeInfo.CREATOR);
    }

    /**
     * Reads the "privileges" array of the object; a missing array gives an empty privilege.
     */
    public static Privilege parse(JSONObject json) {
        Privilege privilege = new Privilege();
        if (json != null) {
            JSONArray array = json.optJSONArray("privileges");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    PrivilegeInfo info = PrivilegeInfo.parse(array.optJSONObject(i));
                    if (info != null) {
                        privilege.privilegeInfoList.add(info);
                    }
                }
            }
        }
        return privilege;
    }

    /** A copy whose entries can be changed without changing this one's. */
    @Override
    public Privilege clone() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * True when an enabled node carries the code.
     */
    public boolean hasPrivilege(String code) {
        if (code == null || privilegeInfoList == null) {
            return false;
        }
        for (PrivilegeInfo info : privilegeInfoList) {
            if (code.equals(info.code) && info.isEnabled) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(privilegeInfoList);
    }
}
