/*
 * Holds one guild position (level, name, enabled flag and privilege) and builds instances from
 * server JSON or from a Parcel. parse reads level, name and privilege from the titleLevel and
 * positionName fields. parseOptionalPosition reads level, name and the isEnabled flag and sets no
 * privilege. writeToParcel writes level, name and the enabled flag, and the private Parcel
 * constructor reads them back in the same order.
 */
package cn.brivovia.guild.biz.management.authority.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PositionInfoCreator;

/**
 * 职务信息
 */
public class PositionInfo implements Parcelable {

    private int level;

    private String positionName;

    private boolean isEnabled;

    private Privilege privilege;

    /**
     * The creator argument is ignored; reading is delegated to the private Parcel constructor.
     */
    public PositionInfo(Parcel parcel, PositionInfoCreator creator) {
        this(parcel);
    }

    /**
     * Returns null, not an empty list, when the array is null or has no elements. Entries that are
     * not JSON objects make parse return null and are skipped, so the list can be shorter than the
     * array.
     */
    public static ArrayList<PositionInfo> parse(JSONArray array) {
        ArrayList<PositionInfo> list = null;
        if (array != null) {
            int len = array.length();
            if (len > 0) {
                list = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    PositionInfo info = parse(array.optJSONObject(i));
                    if (info != null) {
                        list.add(info);
                    }
                }
            }
        }
        return list;
    }

    /**
     * optInt and optString supply 0 and an empty string for missing keys, and isEnabled keeps its
     * default of false here.
     */
    public static PositionInfo parse(JSONObject json) {
        PositionInfo position = null;
        if (json != null) {
            position = new PositionInfo();
            position.setLevel(json.optInt("titleLevel"));
            position.setPositionName(json.optString("positionName"));
            position.setPrivilege(Privilege.parse(json));
        }
        return position;
    }

    /**
     * Parse optional position list
     */
    public static ArrayList<PositionInfo> parseOptionalPosition(JSONArray array) {
        ArrayList<PositionInfo> list = null;
        if (array != null) {
            int len = array.length();
            if (len > 0) {
                list = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    JSONObject json = array.optJSONObject(i);
                    if (json != null) {
                        PositionInfo info = new PositionInfo();
                        info.setLevel(json.optInt("titleLevel"));
                        info.setPositionName(json.optString("positionName"));
                        // Only the integer 1 counts as enabled: 1 gives true, while 0, 2 or a
                        // missing key (read as 0) give false.
                        info.setEnabled(json.optInt("isEnabled") == 1);

                        list.add(info);
                    }
                }
            }
        }

        return list;
    }

    public Privilege getPrivilege() {
        return privilege;
    }

    public void setPrivilege(Privilege privilege) {
        this.privilege = privilege;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the private Parcel constructor.
        dest.writeInt(level);
        dest.writeString(positionName);
        // The boolean travels as 1 or 0 and is restored by comparing with 1.
        dest.writeInt(isEnabled ? 1 : 0);
    }

    public static final Creator<PositionInfo> CREATOR = new PositionInfoCreator();

    public PositionInfo() {

    }

    private PositionInfo(Parcel source) {
        level = source.readInt();
        positionName = source.readString();
        isEnabled = source.readInt() == 1;
    }
}
