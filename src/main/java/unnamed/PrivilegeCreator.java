/*
 * Parcelable.Creator that rebuilds a Privilege from a Parcel through its constructor taking the
 * parcel and null, and allocates Privilege arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;

public final class PrivilegeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Privilege(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Privilege[size];
    }
}
