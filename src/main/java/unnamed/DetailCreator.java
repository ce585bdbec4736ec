/*
 * Parcelable creator for Detail: createFromParcel builds a Detail from the Parcel, and newArray
 * returns a Detail array of the given length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Detail;

public final class DetailCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new Detail(paramParcel, null);
  }

  public final Object[] newArray(int paramInt)
  {
    return new Detail[paramInt];
  }
}
