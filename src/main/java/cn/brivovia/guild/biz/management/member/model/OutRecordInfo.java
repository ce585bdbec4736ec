/*
 * Holds one guild quit record: the member's id and name, a text describing the quit, and the time.
 * It is parsed from JSON and moves between screens as a Parcelable. parse reads each key with opt
 * getters, so absent keys give 0 or empty text. parseList maps parse over an array.
 */
package cn.brivovia.guild.biz.management.member.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 退会记录
 */
public class OutRecordInfo implements Parcelable {

    /**
     * Declared inline. Each instance is rebuilt through the parcel constructor, and newArray
     * supplies the typed array Android needs for arrays of this class.
     */
    public static final Creator<OutRecordInfo> CREATOR = new Creator<OutRecordInfo>() {
        @Override
        public OutRecordInfo createFromParcel(Parcel source) {
            return new OutRecordInfo(source);
        }

        @Override
        public OutRecordInfo[] newArray(int size) {
            return new OutRecordInfo[size];
        }
    };

    public long ucId;
    public String userName;
    public String quitDesc;
    public long quitTime;

    public OutRecordInfo() {
    }

    /**
     * The order must match writeToParcel: long, string, string, long. A mismatch would put the
     * description into the wrong field.
     */
    public OutRecordInfo(Parcel in) {
        ucId = in.readLong();
        userName = in.readString();
        quitDesc = in.readString();
        quitTime = in.readLong();
    }

    public static OutRecordInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        OutRecordInfo info = new OutRecordInfo();
        // The server key is "ucid" in lower case, unlike the field name.
        info.ucId = json.optLong("ucid");
        info.userName = json.optString("userName");
        info.quitDesc = json.optString("quitDesc");
        // A missing quit time gives 0 instead of failing the whole record.
        info.quitTime = json.optLong("quitTime");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<OutRecordInfo> parseList(JSONArray array) {
        ArrayList<OutRecordInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects give null here and are dropped, so the list
                // can be shorter than the array.
                OutRecordInfo info = parse(array.optJSONObject(i));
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
        dest.writeString(quitDesc);
        dest.writeLong(quitTime);
    }
}
