/*
 * Parcelable creator for GameDetail: createFromParcel builds a GameDetail from the Parcel, and
 * newArray returns a GameDetail array of the given length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.GameDetail;

public final class GameDetailCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new GameDetail(paramParcel, null);
  }

  public final Object[] newArray(int paramInt)
  {
    return new GameDetail[paramInt];
  }
}
