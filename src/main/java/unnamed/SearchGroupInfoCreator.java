/*
 * Parcelable creator for SearchGroupInfo: each instance is rebuilt through the model's Parcel
 * constructor, and arrays are allocated with the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;

public final class SearchGroupInfoCreator implements Parcelable.Creator {
    /**
     * 反序列化对象
     */
    public SearchGroupInfo createFromParcel(Parcel source) {
        return new SearchGroupInfo(source);
    }

    public SearchGroupInfo[] newArray(int size) {
        return new SearchGroupInfo[size];
    }
}
