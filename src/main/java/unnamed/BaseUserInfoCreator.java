/*
 * Rebuilds BaseUserInfo objects from a Parcel and allocates typed BaseUserInfo arrays, the two
 * calls Android's Parcelable.Creator contract needs for unparceling these objects.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

/**
 * definition of the BaseUserInfo object creator
 */
public final class BaseUserInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new BaseUserInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BaseUserInfo[size];
    }
}
