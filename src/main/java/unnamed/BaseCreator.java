/*
 * Parcelable creator for Base: createFromParcel hands the Parcel to a Base constructor, and
 * newArray returns a Base array of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Base;

public final class BaseCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new Base(paramParcel, null);
  }

  public final Object[] newArray(int paramInt)
  {
    return new Base[paramInt];
  }
}
