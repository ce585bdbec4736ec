package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RecommendGroupInfoCreator;

/**
 * A group recommended beside the nearby ones.
 */
public class RecommendGroupInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new RecommendGroupInfoCreator();

    public long id;
    public String name;
    public String avatar;
    public String summary;
    public String ownerName;
    public int totalMember;
    public int memberLimit;
    // 1 直接加入, 2 需要验证, 3 不允许加入
    public int joinPermission;
    public boolean joined;
    // 米
    public int distance;

    public RecommendGroupInfo() {
    }

    public RecommendGroupInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        avatar = in.readString();
        summary = in.readString();
        ownerName = in.readString();
        totalMember = in.readInt();
        memberLimit = in.readInt();
        joinPermission = in.readInt();
        joined = in.readInt() == 1;
        distance = in.readInt();
    }

    public static RecommendGroupInfo parse(JSONObject json) {
        RecommendGroupInfo info = new RecommendGroupInfo();
        info.id = json.optLong("groupId", json.optLong("id"));
        info.name = json.optString("groupName", json.optString("name"));
        info.avatar = json.optString("groupLogoUrl", json.optString("avatar"));
        info.summary = json.optString("summary");
        info.ownerName = json.optString("ownerName");
        info.totalMember = json.optInt("totalMember");
        info.memberLimit = json.optInt("memberLimit");
        info.joinPermission = json.optInt("joinPermission", 1);
        info.joined = json.optBoolean("joined");
        info.distance = json.optInt("distance");
        return info;
    }

    /**
     * Reads the array under key; a missing array gives an empty list.
     */
    public static ArrayList<RecommendGroupInfo> parseList(JSONObject json, String key) {
        ArrayList<RecommendGroupInfo> list = new ArrayList<RecommendGroupInfo>();
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(parse(item));
                }
            }
        }
        return list;
    }

    public static ArrayList<RecommendGroupInfo> praseRecommendGroupInfoList(JSONObject json) {
        return parseList(json, "recommendedList");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(summary);
        dest.writeString(ownerName);
        dest.writeInt(totalMember);
        dest.writeInt(memberLimit);
        dest.writeInt(joinPermission);
        dest.writeInt(joined ? 1 : 0);
        dest.writeInt(distance);
    }
}
