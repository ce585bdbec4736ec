/*
 * Parcelable creator for ArroundGroupInfo: each instance is rebuilt through the model's Parcel
 * constructor, and arrays are allocated with the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.ArroundGroupInfo;

public final class ArroundGroupInfoCreator implements Parcelable.Creator {
    /**
     * 反序列化对象
     */
    public ArroundGroupInfo createFromParcel(Parcel source) {
        return new ArroundGroupInfo(source);
    }

    public ArroundGroupInfo[] newArray(int size) {
        return new ArroundGroupInfo[size];
    }
}
