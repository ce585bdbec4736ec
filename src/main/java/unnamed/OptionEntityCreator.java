/*
 * Parcelable creator that rebuilds an OptionEntity from a Parcel and allocates typed OptionEntity
 * arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.settings.model.OptionEntity;

public final class OptionEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new OptionEntity(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new OptionEntity[size];
    }
}
