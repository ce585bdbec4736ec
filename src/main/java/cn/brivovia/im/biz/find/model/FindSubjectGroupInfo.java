/*
 * Holds one group entry of a subject discovery list and carries it in two forms. parse and
 * parseArrays build entries from JSON objects. writeToParcel, the Parcel constructor and CREATOR
 * let entries travel between Android components inside Bundles. The parcel write and read
 * sequences must keep the same field order, because Parcel data carries no field names.
 */
package cn.brivovia.im.biz.find.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类发现对应的群组列表中每条记录
 *
 */
public class FindSubjectGroupInfo implements Parcelable {

    /**
     * 群组ID
     */
    public int id;
    /**
     * 群组名称
     */
    public String name;
    /**
     * logoUrl
     */
    public String logoUrl;
    /**
     * 群组成员数量
     */
    public String totalMember;
    /**
     * 群主昵称
     */
    public String ownerName;
    /**
     * 群组成员上限
     */
    private int memberLimit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTotalMember() {
        return totalMember;
    }

    public void setTotalMember(String totalMember) {
        this.totalMember = totalMember;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getMemberLimit() {
        return memberLimit;
    }

    public void setMemberLimit(int memberLimit) {
        this.memberLimit = memberLimit;
    }

    /**
     * Uses the opt getters, so a missing key never throws: an absent int becomes 0 and an absent
     * string becomes empty. The returned bean is never null, but a null jObj would throw here.
     */
    public static FindSubjectGroupInfo parse(JSONObject jObj) {
        FindSubjectGroupInfo bean = new FindSubjectGroupInfo();
        int id = jObj.optInt("id");
        String name = jObj.optString("name");
        String logoUrl = jObj.optString("logoUrl");
        String totalMember = jObj.optString("totalMember");
        String ownerName = jObj.optString("ownerName");
        int memberLimit = jObj.optInt("memberLimit");
        bean.id = id;
        bean.name = name;
        bean.logoUrl = logoUrl;
        bean.totalMember = totalMember;
        bean.ownerName = ownerName;
        bean.memberLimit = memberLimit;
        return bean;
    }

    /**
     * Returns null rather than an empty list when the array is null or has length 0, so callers
     * must check for null. An element that is not a JSON object makes getJSONObject throw and is
     * skipped by the catch, so the list can be shorter than the array; for example, three elements
     * where one is a number give two entries.
     */
    public static ArrayList<FindSubjectGroupInfo> parseArrays(JSONArray array) {
        ArrayList<FindSubjectGroupInfo> lst = null;
        if (array != null && array.length() != 0) {
            lst = new ArrayList<FindSubjectGroupInfo>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    FindSubjectGroupInfo bean = parse(array.getJSONObject(i));
                    if (bean != null) {
                        lst.add(bean);
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        }
        return lst;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, name, logoUrl, totalMember, ownerName, memberLimit, and the
        // Parcel constructor reads in exactly this order.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeString(totalMember);
        dest.writeString(ownerName);
        dest.writeInt(memberLimit);
    }

    public static final Parcelable.Creator<FindSubjectGroupInfo> CREATOR = new Parcelable.Creator<FindSubjectGroupInfo>() {
        @Override
        public FindSubjectGroupInfo createFromParcel(Parcel source) {
            return new FindSubjectGroupInfo(source);
        }

        @Override
        public FindSubjectGroupInfo[] newArray(int size) {
            return new FindSubjectGroupInfo[size];
        }
    };

    public FindSubjectGroupInfo() {
    }

    /**
     * Reading out of step with writeToParcel would shift every later value into the wrong field.
     */
    public FindSubjectGroupInfo(Parcel source) {
        id = source.readInt();
        name = source.readString();
        logoUrl = source.readString();
        totalMember = source.readString();
        ownerName = source.readString();
        memberLimit = source.readInt();
    }
}
