/*
 * Rebuilds FriendInfo objects from a Parcel, passing null as the constructor's second argument,
 * and allocates typed FriendInfo arrays for Android unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

public final class FriendInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new FriendInfo(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FriendInfo[size];
    }
}
