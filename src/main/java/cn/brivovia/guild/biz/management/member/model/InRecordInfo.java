/*
 * Holds one guild join record: the member's id and name, the name of the person who invited them,
 * and the time. It is parsed from JSON and moves between screens as a Parcelable. parse reads each
 * key with opt getters, so absent keys give 0 or empty text. parseList maps parse over an array.
 */
package cn.brivovia.guild.biz.management.member.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 入会记录
 */
public class InRecordInfo implements Parcelable {

    /**
     * Declared inline. Each instance is rebuilt through the parcel constructor, and newArray
     * supplies the typed array Android needs for arrays of this class.
     */
    public static final Creator<InRecordInfo> CREATOR = new Creator<InRecordInfo>() {
        @Override
        public InRecordInfo createFromParcel(Parcel source) {
            return new InRecordInfo(source);
        }

        @Override
        public InRecordInfo[] newArray(int size) {
            return new InRecordInfo[size];
        }
    };

    public long ucId;
    public String userName;
    public String inviterName;
    public long createTime;

    public InRecordInfo() {
    }

    /**
     * The order must match writeToParcel: long, string, string, long. A mismatch would put a name
     * into the wrong field.
     */
    public InRecordInfo(Parcel in) {
        ucId = in.readLong();
        userName = in.readString();
        inviterName = in.readString();
        createTime = in.readLong();
    }

    public static InRecordInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        InRecordInfo info = new InRecordInfo();
        // The server key is "ucid" in lower case, unlike the field name.
        info.ucId = json.optLong("ucid");
        info.userName = json.optString("userName");
        info.inviterName = json.optString("inviterName");
        // A missing time gives 0 instead of failing the whole record.
        info.createTime = json.optLong("createTime");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<InRecordInfo> parseList(JSONArray array) {
        ArrayList<InRecordInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects give null here and are dropped, so the list
                // can be shorter than the array.
                InRecordInfo info = parse(array.optJSONObject(i));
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
        // The write order mirrors the parcel constructor; change both together.
        dest.writeLong(ucId);
        dest.writeString(userName);
        dest.writeString(inviterName);
        dest.writeLong(createTime);
    }
}
