/*
 * Holds two counters read from JSON, a remaining send count and a contribution cost, and moves
 * them between Android components as a Parcelable. parse turns a JSON array into a list by handing
 * each element to buildDataList, and writeToParcel and the private Parcel constructor must write
 * and read the two ints in the same order.
 */
package cn.brivovia.guild.biz.management.speaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.TrumpetInfoCreator;

/**
 * 家族号角实体类
 */
public class TrumpetInfo implements Parcelable{
    /** 剩余次数 */
    public int remainSendCount;
    /** 消耗贡献点 */
    public int costContribution;
    
    public TrumpetInfo(){}
    
    /**
     * Returns null, not an empty list, when the array is null or has no elements; elements that
     * are not JSON objects come back null from optJSONObject and are dropped, so the list can be
     * shorter than the array.
     */
    public static ArrayList<TrumpetInfo> parse(JSONArray jsonList) {
        int length = (jsonList != null) ? jsonList.length() : 0;
        if (length == 0) {
            return null;
        }
        ArrayList<TrumpetInfo> result = new ArrayList<TrumpetInfo>();
        JSONObject data;
        for (int i = 0; i < length; i++) {
            data = jsonList.optJSONObject(i);
            TrumpetInfo info = buildDataList(data);
            if (info != null) {
                result.add(info);
            }
        }
        return result;
    }
    
    public static TrumpetInfo buildDataList(JSONObject data) {
        if (data == null) {
            return null;
        }
        TrumpetInfo info = new TrumpetInfo();
        // optInt yields 0 for a missing or non-numeric key, so absent fields read as zero instead
        // of failing.
        info.remainSendCount = data.optInt("remainSendCount");
        info.costContribution = data.optInt("costContribution");
        return info;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(remainSendCount);
        dest.writeInt(costContribution);
        
    }
    public static final Creator<TrumpetInfo> CREATOR = new TrumpetInfoCreator();

    
    /** The creator argument is ignored; this only forwards to the Parcel constructor. */

    
    public TrumpetInfo(Parcel parcel, unnamed.TrumpetInfoCreator creator) {

    
        this(parcel);

    
    }


    
    private TrumpetInfo(Parcel source) {
    	remainSendCount = source.readInt();
    	costContribution = source.readInt();
    }
}
