/*
 * Describes one star's ranking row, and through its list field also serves as the container that
 * parse returns for a whole ranking. parse takes a JSON array named "list" from a "data" object or
 * from the top level and maps each element onto a StarRankInfo with fastjson. Rows, nested list
 * included, travel through Parcels and compare by flowerCount.
 */
package cn.brivovia.sns.rank.star.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StarRankInfoCreator;
import unnamed.ToastUtil3;

/**
 * 明星榜单信息
 */
public class StarRankInfo implements Parcelable,Comparable<StarRankInfo> {

    @Override
    public int compareTo(StarRankInfo another) {
        return (this.flowerCount > another.flowerCount ? 1 :
                (this.flowerCount == another.flowerCount ? 0 : -1));
    }

    public StarRankInfo() {
    }

    /** 排名 */
    public int orderNo;

    /** 明星uid */
    public long ucid;

    /** 明星昵称 */
    public String userName;

    /** 明星头像 */
    public String photoUrl;

    /** 鲜花数量 */
    public int flowerCount;

    /** 升降 */
    public int trend;

    /** 关注状态 */
    public int followStatus;
    public int getTrend() {
        return trend;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }


    public long getUcid() {
        return ucid;
    }

    public String getUserName() {
        return userName;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setUcid(long ucid) {
        this.ucid = ucid;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public static String PARAM_KEY_LIST = "list";

    /**
     * A null object, or one with no "list" array, yields an empty StarRankInfo whose list is null,
     * so callers must handle a null list as well as an empty one.
     */
    public static StarRankInfo parse(JSONObject obj) {
        if (obj == null) return new StarRankInfo();
        JSONObject dataObj = ToastUtil3.optJSONObject(obj, "data");
        // If a "data" object exists, the array is read from it; otherwise the top-level object is
        // searched, so both response shapes work.
        JSONArray starListArray = ToastUtil3.optJSONArray(dataObj != null ? dataObj : obj, PARAM_KEY_LIST);
        if (starListArray == null) {
            return new StarRankInfo();
        }

        StarRankInfo starList = new StarRankInfo();
        // The array is serialized back to a string so that fastjson can map each element onto a
        // StarRankInfo.
        starList.list = (ArrayList<StarRankInfo>) JSON.parseArray(starListArray.toString(), StarRankInfo.class);
        return starList;
    }


    public ArrayList<StarRankInfo> list;

    public static final Parcelable.Creator<StarRankInfo> CREATOR = new StarRankInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderNo);
        dest.writeLong(ucid);
        dest.writeString(userName);
        dest.writeString(photoUrl);
        dest.writeInt(flowerCount);
        dest.writeInt(trend);
        dest.writeInt(followStatus);
        // The nested list is written last and read back with the same CREATOR, so each row's own
        // list is parcelled recursively in the same order.
        dest.writeTypedList(list);
    }

    public StarRankInfo(Parcel in) {
        this.orderNo = in.readInt();
        this.ucid = in.readLong();
        this.userName = in.readString();
        this.photoUrl = in.readString();
        this.flowerCount = in.readInt();
        this.trend = in.readInt();
        this.followStatus = in.readInt();
        this.list = in.createTypedArrayList(CREATOR);
    }
}
