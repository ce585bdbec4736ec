/*
 * Parcelable creator that rebuilds Star objects from a Parcel through the Star(Parcel, null)
 * constructor and allocates Star arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.home.modle.Star;

public final class StarCreator
        implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new Star(parcel, null);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new Star[size];
    }
}
