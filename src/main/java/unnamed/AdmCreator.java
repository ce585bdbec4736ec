/*
 * Parcelable creator for Adm: createFromParcel builds an Adm from the Parcel, and newArray
 * allocates a typed Adm array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Adm;

public final class AdmCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new Adm(paramParcel, null);
  }

  public final Object[] newArray(int paramInt)
  {
    return new Adm[paramInt];
  }
}
