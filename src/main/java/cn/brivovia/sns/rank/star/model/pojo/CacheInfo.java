/*
 * Parcelable holder for one user's cached rank page: a user id, the paging state and the list of
 * StarRankInfo rows, written to a Parcel and read back in one fixed order.
 */
package cn.brivovia.sns.rank.star.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;

import java.util.List;

import unnamed.CacheInfoCreator;

/**
 * 缓存数据信息
 */
public class CacheInfo implements Parcelable {
    /** 用户id */
    private long ucid;
    /** 分页信息 */
    private PageInfo pageInfo;
    /** 详细信息 */
    private List<StarRankInfo> datas;
    
    public long getUcid() {
        return ucid;
    }
    
    public void setUcid(long ucid) {
        this.ucid = ucid;
    }
    
    public PageInfo getPageInfo() {
        return pageInfo;
    }
    
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
    
    public List<StarRankInfo> getDatas() {
        return datas;
    }
    
    public void setDatas(List<StarRankInfo> datas) {
        this.datas = datas;
    }
    
    public static final Parcelable.Creator<CacheInfo> CREATOR = new CacheInfoCreator();
    
    public CacheInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (long, PageInfo, typed list) must match the Parcel constructor exactly,
        // or each read lands on the wrong value.
        dest.writeLong(ucid);
        dest.writeParcelable(pageInfo, 0);
        // writeTypedList stores a null list as a marker, so createTypedArrayList gives null back
        // rather than an empty list.
        dest.writeTypedList(datas);
    }
    
    public CacheInfo(Parcel in) {
        ucid = in.readLong();
        // PageInfo's class loader is passed so the nested Parcelable's class can be resolved when
        // unmarshalling.
        pageInfo = in.readParcelable(PageInfo.class.getClassLoader());
        datas = in.createTypedArrayList(StarRankInfo.CREATOR);
    }
}
