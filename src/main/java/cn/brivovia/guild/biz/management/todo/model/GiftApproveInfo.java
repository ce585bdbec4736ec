/*
 * Holds one gift application awaiting approval: who applied (userId, userName), its text and
 * applyTime. parse and parseList build it from server JSON, and the Parcelable methods carry it
 * between components, with CREATOR rebuilding it through the Parcel constructor.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼包申请审批项
 */
public class GiftApproveInfo implements Parcelable {

    public static final Creator<GiftApproveInfo> CREATOR = new Creator<GiftApproveInfo>() {
        @Override
        public GiftApproveInfo createFromParcel(Parcel source) {
            return new GiftApproveInfo(source);
        }

        @Override
        public GiftApproveInfo[] newArray(int size) {
            return new GiftApproveInfo[size];
        }
    };

    public long id;
    public long userId;
    public String userName;
    public String content;
    public long applyTime;

    public GiftApproveInfo() {
    }

    /**
     * Must read in writeToParcel's order: id, userId, userName, content, applyTime. The three
     * longs and two strings are read by position, so reordering one side corrupts every field
     * after the change.
     */
    public GiftApproveInfo(Parcel in) {
        id = in.readLong();
        userId = in.readLong();
        userName = in.readString();
        content = in.readString();
        applyTime = in.readLong();
    }

    /**
     * A null object gives null. Missing keys fall back to 0 or an empty string, so an object
     * without id still yields an entry with id 0. The ucid key fills userId.
     */
    public static GiftApproveInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GiftApproveInfo info = new GiftApproveInfo();
        info.id = json.optLong("id");
        info.userId = json.optLong("ucid");
        info.userName = json.optString("userName");
        info.content = json.optString("content");
        info.applyTime = json.optLong("applyTime");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<GiftApproveInfo> parseList(JSONArray array) {
        ArrayList<GiftApproveInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                GiftApproveInfo info = parse(array.optJSONObject(i));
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
        dest.writeLong(id);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(content);
        dest.writeLong(applyTime);
    }
}
