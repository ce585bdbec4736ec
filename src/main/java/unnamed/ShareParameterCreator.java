/*
 * Parcelable creator that rebuilds a ShareParameter from a Parcel and allocates ShareParameter
 * arrays of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.share.core.ShareParameter;

public final class ShareParameterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ShareParameter(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ShareParameter[i];
    }
}
