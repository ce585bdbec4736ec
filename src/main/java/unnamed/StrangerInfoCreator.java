/*
 * Rebuilds StrangerInfo objects from a Parcel, passing null as the constructor's second argument,
 * and allocates typed StrangerInfo arrays for Android unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.friend.model.pojo.StrangerInfo;

/**
 * to create the strangerInfo objects
 *
 */
public final class StrangerInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new StrangerInfo(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StrangerInfo[size];
    }
}
