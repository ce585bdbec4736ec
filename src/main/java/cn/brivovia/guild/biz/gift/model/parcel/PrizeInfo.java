/*
 * Holds one guild prize, such as a top-up card or voucher, with its counts and voucher terms;
 * several values, amounts and times among them, are kept as strings exactly as sent. parse fills
 * it from server JSON, and the Parcelable methods copy all fifteen fields in one fixed order, with
 * hasShowDetail stored as an int.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公会充值卡/代金券
 */
public class PrizeInfo implements Parcelable {

    public static final Creator<PrizeInfo> CREATOR = new Creator<PrizeInfo>() {
        @Override
        public PrizeInfo createFromParcel(Parcel source) {
            return new PrizeInfo(source);
        }

        @Override
        public PrizeInfo[] newArray(int size) {
            return new PrizeInfo[size];
        }
    };

    public String prizeId;
    public String prizeName;
    public int totalCount;
    public int remainCount;
    public String deadline;
    public String activityName;
    /**
     * Not read by parse, so it is false on every freshly parsed prize; a value set later survives
     * parceling as 1 or 0.
     */
    public boolean hasShowDetail;
    public String voucherName;
    public int states;
    public int superposition;
    /**
     * Kept as the raw string from the JSON; optString also turns a numeric value into its text, so
     * a sent 50 becomes "50".
     */
    public String voucherMinAmount;
    public String gameZone;
    public String voucherFaceValue;
    public String voucherBeginTime;
    public String voucherEndTime;

    public PrizeInfo() {
    }

    public PrizeInfo(Parcel in) {
        prizeId = in.readString();
        prizeName = in.readString();
        totalCount = in.readInt();
        remainCount = in.readInt();
        deadline = in.readString();
        activityName = in.readString();
        // Any stored int other than 1 reads as false; writeToParcel only writes 1 or 0, so the
        // round trip keeps the value.
        hasShowDetail = in.readInt() == 1;
        voucherName = in.readString();
        states = in.readInt();
        superposition = in.readInt();
        voucherMinAmount = in.readString();
        gameZone = in.readString();
        voucherFaceValue = in.readString();
        voucherBeginTime = in.readString();
        voucherEndTime = in.readString();
    }

    /**
     * Only a null object gives null; every missing key gives an empty string or 0, never null.
     */
    public static PrizeInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        PrizeInfo info = new PrizeInfo();
        info.prizeId = json.optString("prizeId");
        info.prizeName = json.optString("prizeName");
        info.totalCount = json.optInt("totalCount");
        info.remainCount = json.optInt("remainCount");
        info.deadline = json.optString("deadline");
        info.activityName = json.optString("activityName");
        info.voucherName = json.optString("voucherName");
        info.states = json.optInt("states");
        info.superposition = json.optInt("superposition");
        info.voucherMinAmount = json.optString("voucherMinAmount");
        info.gameZone = json.optString("gameZone");
        info.voucherFaceValue = json.optString("voucherFaceValue");
        info.voucherBeginTime = json.optString("voucherBeginTime");
        info.voucherEndTime = json.optString("voucherEndTime");
        return info;
    }

    /**
     * An absent array gives an empty list; entries that are no objects are skipped.
     */
    public static ArrayList<PrizeInfo> parseList(JSONArray array) {
        ArrayList<PrizeInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                PrizeInfo info = parse(array.optJSONObject(i));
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
        // Each write here has a matching read at the same position in the Parcel constructor;
        // adding a field means adding it at the same place in both.
        dest.writeString(prizeId);
        dest.writeString(prizeName);
        dest.writeInt(totalCount);
        dest.writeInt(remainCount);
        dest.writeString(deadline);
        dest.writeString(activityName);
        dest.writeInt(hasShowDetail ? 1 : 0);
        dest.writeString(voucherName);
        dest.writeInt(states);
        dest.writeInt(superposition);
        dest.writeString(voucherMinAmount);
        dest.writeString(gameZone);
        dest.writeString(voucherFaceValue);
        dest.writeString(voucherBeginTime);
        dest.writeString(voucherEndTime);
    }
}
