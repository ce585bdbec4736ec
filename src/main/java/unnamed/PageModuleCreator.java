/*
 * Parcelable creator that rebuilds PageModule objects from a Parcel through the PageModule(Parcel,
 * null) constructor and allocates PageModule arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.home.modle.PageModule;

public final class PageModuleCreator
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new PageModule(parcel, null);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new PageModule[size];
    }
}
