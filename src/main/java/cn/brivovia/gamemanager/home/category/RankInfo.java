/*
 * Ranking group entry, parsed from JSON and carried between components as a Parcelable.
 */
package cn.brivovia.gamemanager.home.category;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.RankInfoCreator;

/**
 * 排行榜分组信息
 */
public class RankInfo implements Parcelable {

    public String tag;
    public String name;
    public int orderId;

    public static RankInfo parse(JSONObject json) {
        RankInfo rankInfo = new RankInfo();
        // optInt and optString return 0 and an empty string for absent keys, so parse does not
        // fail on missing fields.
        rankInfo.orderId = json.optInt("orderId");
        rankInfo.tag = json.optString("tag");
        rankInfo.name = json.optString("name");
        return rankInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order orderId, tag, name must match the read order in the private Parcel
        // constructor.
        dest.writeInt(orderId);
        dest.writeString(tag);
        dest.writeString(name);
    }

    public RankInfo() {

    }

    public RankInfo(Parcel in, RankInfoCreator creator) {
        // The creator argument is unused; the call only delegates to the Parcel reader.
        this(in);
    }

    private RankInfo(Parcel in) {
        orderId = in.readInt();
        tag = in.readString();
        name = in.readString();
    }

    public static final Creator<RankInfo> CREATOR = new RankInfoCreator();

}
