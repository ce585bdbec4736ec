/*
 * A listed group with no fields of its own. Its parse and parseList only pick the subclass and
 * leave the field mapping to ListedGroupInfo.fill.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.RecommendGroupInfoCreator;

/**
 * A group recommended beside the nearby ones.
 */
public class RecommendGroupInfo extends ListedGroupInfo {

    public static final Parcelable.Creator CREATOR = new RecommendGroupInfoCreator();

    public RecommendGroupInfo() {
    }

    public RecommendGroupInfo(Parcel in) {
        super(in);
    }

    public static RecommendGroupInfo parse(JSONObject json) {
        RecommendGroupInfo info = new RecommendGroupInfo();
        info.fill(json);
        return info;
    }

    /**
     * Reads the array under key; a missing array gives an empty list.
     */
    public static ArrayList<RecommendGroupInfo> parseList(JSONObject json, String key) {
        return parseList(json, key, RecommendGroupInfo::new);
    }

    /**
     * Reads the array under "recommendedList". A response without that key gives an empty list,
     * never null, and entries that are not objects are dropped.
     */
    public static ArrayList<RecommendGroupInfo> praseRecommendGroupInfoList(JSONObject json) {
        return parseList(json, "recommendedList");
    }
}
