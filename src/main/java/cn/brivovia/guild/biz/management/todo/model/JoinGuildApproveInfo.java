/*
 * Holds one request to join the guild awaiting approval: the applicant's id, name and logo, the
 * request text, quitCount and applyTime. parse and parseList read it from server JSON, and the
 * Parcelable methods carry it between components, with CREATOR rebuilding it through the Parcel
 * constructor.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 入会申请审批项
 */
public class JoinGuildApproveInfo implements Parcelable {

    public static final Creator<JoinGuildApproveInfo> CREATOR = new Creator<JoinGuildApproveInfo>() {
        @Override
        public JoinGuildApproveInfo createFromParcel(Parcel source) {
            return new JoinGuildApproveInfo(source);
        }

        @Override
        public JoinGuildApproveInfo[] newArray(int size) {
            return new JoinGuildApproveInfo[size];
        }
    };

    public long id;
    public long userId;
    public String userName;
    public String logoUrl;
    public String content;
    public int quitCount;
    public long applyTime;

    public JoinGuildApproveInfo() {
    }

    /**
     * Mirrors writeToParcel field by field: id, userId, userName, logoUrl, content, quitCount,
     * applyTime. A field added to one must be added to the other at the same position.
     */
    public JoinGuildApproveInfo(Parcel in) {
        id = in.readLong();
        userId = in.readLong();
        userName = in.readString();
        logoUrl = in.readString();
        content = in.readString();
        quitCount = in.readInt();
        applyTime = in.readLong();
    }

    /**
     * Returns null only for a null object. Absent keys become 0 or an empty string, so logoUrl is
     * an empty string when the server sends none, and ucid fills userId.
     */
    public static JoinGuildApproveInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        JoinGuildApproveInfo info = new JoinGuildApproveInfo();
        info.id = json.optLong("id");
        info.userId = json.optLong("ucid");
        info.userName = json.optString("userName");
        info.logoUrl = json.optString("logoUrl");
        info.content = json.optString("content");
        info.quitCount = json.optInt("quitCount");
        info.applyTime = json.optLong("applyTime");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<JoinGuildApproveInfo> parseList(JSONArray array) {
        ArrayList<JoinGuildApproveInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JoinGuildApproveInfo info = parse(array.optJSONObject(i));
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
        dest.writeString(logoUrl);
        dest.writeString(content);
        // quitCount is the one int among the longs, so its read in the Parcel constructor must
        // stay an int read at this same place.
        dest.writeInt(quitCount);
        dest.writeLong(applyTime);
    }
}
