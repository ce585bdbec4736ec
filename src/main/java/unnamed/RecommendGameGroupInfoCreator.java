/*
 * Parcelable creator for RecommendGameGroupInfo: each instance is rebuilt through the model's
 * Parcel constructor, and arrays are allocated with the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;

public final class RecommendGameGroupInfoCreator implements Parcelable.Creator {
    /**
     * 反序列化对象
     */
    public RecommendGameGroupInfo createFromParcel(Parcel source) {
        return new RecommendGameGroupInfo(source);
    }

    public RecommendGameGroupInfo[] newArray(int size) {
        return new RecommendGameGroupInfo[size];
    }
}
