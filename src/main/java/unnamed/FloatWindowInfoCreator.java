/*
 * A Parcelable.Creator that rebuilds FloatWindowInfo objects from a Parcel through the constructor
 * taking a second, null argument, and allocates typed FloatWindowInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.floating.model.pojo.FloatWindowInfo;

public final class FloatWindowInfoCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new FloatWindowInfo(paramParcel, null);
  }

  @Override
  public final Object[] newArray(int paramInt)
  {
    return new FloatWindowInfo[paramInt];
  }
}
