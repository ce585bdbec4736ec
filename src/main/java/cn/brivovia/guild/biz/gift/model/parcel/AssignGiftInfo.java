/*
 * Holds the outcome of assigning a gift: how many remain, the members it failed for and the gift
 * as it now stands. parse builds it from server JSON, handing the "failureList" array to
 * AssignGiftFailureInfo.parseList and the "gift" object to GuildGiftInfo.parse. The Parcelable
 * methods write and read the four fields in the same order.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼包分配结果
 */
public class AssignGiftInfo implements Parcelable {

    public static final Creator<AssignGiftInfo> CREATOR = new Creator<AssignGiftInfo>() {
        @Override
        public AssignGiftInfo createFromParcel(Parcel source) {
            return new AssignGiftInfo(source);
        }

        @Override
        public AssignGiftInfo[] newArray(int size) {
            return new AssignGiftInfo[size];
        }
    };

    public int remainCount;
    /**
     * Taken as sent; nothing here ties it to the size of failureList.
     */
    public int failureTotalCount;
    /**
     * Starts as an empty list so the Parcel constructor has a list to read into; parse replaces it
     * with parseList's result, which is empty when "failureList" is absent.
     */
    public List<AssignGiftFailureInfo> failureList = new ArrayList<>();
    /**
     * Null when the JSON has no "gift" object; writeParcelable and readParcelable carry that null
     * through the parcel.
     */
    public GuildGiftInfo guildGiftInfos;

    public AssignGiftInfo() {
    }

    public AssignGiftInfo(Parcel in) {
        remainCount = in.readInt();
        failureTotalCount = in.readInt();
        in.readTypedList(failureList, AssignGiftFailureInfo.CREATOR);
        guildGiftInfos = in.readParcelable(GuildGiftInfo.class.getClassLoader());
    }

    public static AssignGiftInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AssignGiftInfo info = new AssignGiftInfo();
        info.remainCount = json.optInt("remainCount");
        info.failureTotalCount = json.optInt("failureTotalCount");
        info.failureList = AssignGiftFailureInfo.parseList(json.optJSONArray("failureList"));
        info.guildGiftInfos = GuildGiftInfo.parse(json.optJSONObject("gift"));
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<AssignGiftInfo> parseList(JSONArray array) {
        ArrayList<AssignGiftInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                AssignGiftInfo info = parse(array.optJSONObject(i));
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
        dest.writeInt(remainCount);
        dest.writeInt(failureTotalCount);
        dest.writeTypedList(failureList);
        dest.writeParcelable(guildGiftInfos, flags);
    }
}
