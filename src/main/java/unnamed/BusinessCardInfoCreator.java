/*
 * Rebuilds a BusinessCardInfo from a Parcel through its Parcel constructor, and allocates typed
 * BusinessCardInfo arrays of a requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.member.model.BusinessCardInfo;

public final class BusinessCardInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BusinessCardInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BusinessCardInfo[size];
    }
}
