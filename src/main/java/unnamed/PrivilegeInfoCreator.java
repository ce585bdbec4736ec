/*
 * Parcelable.Creator that rebuilds a PrivilegeInfo from a Parcel through its constructor taking
 * the parcel and null, and allocates PrivilegeInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;

public final class PrivilegeInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PrivilegeInfo(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PrivilegeInfo[size];
    }
}
