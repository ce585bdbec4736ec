/*
 * A listed group from search results that adds getters and one setter over the shared fields.
 * parse and parseList fill it through ListedGroupInfo.fill, so missing keys get the same defaults
 * as every other listed group.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.SearchGroupInfoCreator;

/**
 * A group found by a search; distance is in metres, 0 when unknown.
 */
public class SearchGroupInfo extends ListedGroupInfo {

    public static final Parcelable.Creator CREATOR = new SearchGroupInfoCreator();

    public SearchGroupInfo() {
    }

    public SearchGroupInfo(Parcel in) {
        super(in);
    }

    public static SearchGroupInfo parse(JSONObject json) {
        SearchGroupInfo info = new SearchGroupInfo();
        info.fill(json);
        return info;
    }

    /**
     * Reads the array under key; a missing array gives an empty list.
     */
    public static ArrayList<SearchGroupInfo> parseList(JSONObject json, String key) {
        return parseList(json, key, SearchGroupInfo::new);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSummary() {
        return summary;
    }

    public int getTotalMember() {
        return totalMember;
    }

    public int getMemberLimit() {
        return memberLimit;
    }

    /**
     * Returns the distance as parsed; it is 0 when the json had no distance key.
     */
    public int getDistance() {
        return distance;
    }

    /**
     * Returns the raw code (1, 2 or 3 by the field's comment), not a string resource.
     */
    public int getJoinPermission() {
        return joinPermission;
    }

    public boolean isJoined() {
        return joined;
    }

    /**
     * Changes only this object; a copy already sent through a parcel keeps the old value.
     */
    public void setJoined(boolean joined) {
        this.joined = joined;
    }
}
