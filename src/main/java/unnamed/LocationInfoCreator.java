/*
 * Parcelable creator that rebuilds a LocationInfo from a parcel and makes typed arrays, so
 * locations can be put into bundles as parcelables.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.location.pojo.LocationInfo;

public final class LocationInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new LocationInfo(in, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationInfo[size];
    }
}
