/*
 * Parcelable creator that rebuilds SnsHomeMenuListInfo objects from a Parcel and makes typed
 * arrays of them, both returned through the raw Object signatures.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.feed.topiclist.pojo.SnsHomeMenuListInfo;

public final class SnsHomeMenuListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SnsHomeMenuListInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SnsHomeMenuListInfo[size];
    }
}
