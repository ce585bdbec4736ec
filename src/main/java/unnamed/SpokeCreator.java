/*
 * Parcelable creator that rebuilds Spoke objects from a Parcel through the Spoke(Parcel, null)
 * constructor and allocates Spoke arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.home.modle.Spoke;

public final class SpokeCreator
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new Spoke(parcel, null);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new Spoke[size];
    }
}
