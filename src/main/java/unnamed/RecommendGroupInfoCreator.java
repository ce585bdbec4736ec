/*
 * Parcelable creator for RecommendGroupInfo: each instance is rebuilt through the model's Parcel
 * constructor, and arrays are allocated with the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.RecommendGroupInfo;

public final class RecommendGroupInfoCreator implements Parcelable.Creator {
    /**
     * 反序列化对象
     */
    public RecommendGroupInfo createFromParcel(Parcel source) {
        return new RecommendGroupInfo(source);
    }

    public RecommendGroupInfo[] newArray(int size) {
        return new RecommendGroupInfo[size];
    }
}
