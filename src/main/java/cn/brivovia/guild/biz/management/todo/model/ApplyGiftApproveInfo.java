/*
 * Holds one gift application as returned after an approval. parse or parseList builds it from
 * server JSON, and it travels between components as a Parcelable, so the Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.ApplyGiftApproveInfoCreator;

/**
 * 审批后返回的礼包申请信息
 */
public class ApplyGiftApproveInfo implements Parcelable {

    public static final Creator<ApplyGiftApproveInfo> CREATOR = new ApplyGiftApproveInfoCreator();

    public long id;
    public long userId;
    public String userName;
    public String giftName;
    public int status;

    public ApplyGiftApproveInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (id, userId, userName,
     * giftName, status); changing one side alone shifts every later field.
     */
    public ApplyGiftApproveInfo(Parcel in) {
        id = in.readLong();
        userId = in.readLong();
        userName = in.readString();
        giftName = in.readString();
        status = in.readInt();
    }

    /**
     * Returns null only for a null object. Absent keys give 0 or an empty string through the opt
     * getters, and the server's ucid key fills userId.
     */
    public static ApplyGiftApproveInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ApplyGiftApproveInfo info = new ApplyGiftApproveInfo();
        info.id = json.optLong("id");
        info.userId = json.optLong("ucid");
        info.userName = json.optString("userName");
        info.giftName = json.optString("giftName");
        info.status = json.optInt("status");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<ApplyGiftApproveInfo> parseList(JSONArray array) {
        ArrayList<ApplyGiftApproveInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ApplyGiftApproveInfo info = parse(array.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(giftName);
        dest.writeInt(status);
    }
}
