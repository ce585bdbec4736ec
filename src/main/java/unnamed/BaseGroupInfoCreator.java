/*
 * Parcelable creator for BaseGroupInfo: each instance is rebuilt through the model's Parcel
 * constructor, and arrays are allocated with the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

public final class BaseGroupInfoCreator implements Parcelable.Creator {
    /**
     * 反序列化对象
     */
    public BaseGroupInfo createFromParcel(Parcel source) {
        return new BaseGroupInfo(source);
    }

    public BaseGroupInfo[] newArray(int size) {
        return new BaseGroupInfo[size];
    }
}
