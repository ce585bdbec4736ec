/*
 * Parcelable creator for GroupGamePickDelegate that rebuilds a delegate from a parcel and
 * allocates typed arrays of it when Android unparcels them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.model.GroupGamePickDelegate;

public final class GroupGamePickDelegateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GroupGamePickDelegate(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GroupGamePickDelegate[size];
    }
}
