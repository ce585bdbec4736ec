/*
 * Parcelable creator for GameStatus: createFromParcel builds a GameStatus from the Parcel, and
 * newArray returns a GameStatus array of the given length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.GameStatus;

public final class GameStatusCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new GameStatus(paramParcel, null);
  }

  public final Object[] newArray(int paramInt)
  {
    return new GameStatus[paramInt];
  }
}
