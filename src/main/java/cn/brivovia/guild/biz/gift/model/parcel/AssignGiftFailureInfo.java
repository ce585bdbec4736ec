/*
 * Holds one member for whom a gift assignment failed: parse and parseList fill it from server
 * JSON, and the Parcelable methods carry it between components. The Parcel constructor must read
 * the fields in the order writeToParcel writes them: ucid, then name, then reason.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分配失败的成员
 */
public class AssignGiftFailureInfo implements Parcelable {

    public static final Creator<AssignGiftFailureInfo> CREATOR = new Creator<AssignGiftFailureInfo>() {
        @Override
        public AssignGiftFailureInfo createFromParcel(Parcel source) {
            return new AssignGiftFailureInfo(source);
        }

        @Override
        public AssignGiftFailureInfo[] newArray(int size) {
            return new AssignGiftFailureInfo[size];
        }
    };

    /**
     * Filled by optLong, so a missing or non-numeric "ucid" key leaves 0.
     */
    public long ucid;
    public String name;
    public String reason;

    public AssignGiftFailureInfo() {
    }

    /**
     * Reads back in writeToParcel's order; swapping the two string reads would mix up name and
     * reason without any error.
     */
    public AssignGiftFailureInfo(Parcel in) {
        ucid = in.readLong();
        name = in.readString();
        reason = in.readString();
    }

    /**
     * A null object gives null, which parseList drops; missing keys give 0 for ucid and an empty
     * string for name and reason, never null.
     */
    public static AssignGiftFailureInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AssignGiftFailureInfo info = new AssignGiftFailureInfo();
        info.ucid = json.optLong("ucid");
        info.name = json.optString("name");
        info.reason = json.optString("reason");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<AssignGiftFailureInfo> parseList(JSONArray array) {
        ArrayList<AssignGiftFailureInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                AssignGiftFailureInfo info = parse(array.optJSONObject(i));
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
        dest.writeLong(ucid);
        dest.writeString(name);
        dest.writeString(reason);
    }
}
