/*
 * Parcelable creator for SnsNotifyInfo. It rebuilds an item from a Parcel through that class's
 * Parcel constructor and allocates typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.feed.notify.pojo.SnsNotifyInfo;

public final class SnsNotifyInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new SnsNotifyInfo[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new SnsNotifyInfo(source);
    }
}
