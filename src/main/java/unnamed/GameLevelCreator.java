/*
 * Parcelable creator for GameLevel: createFromParcel builds a GameLevel from the Parcel, and
 * newArray returns a GameLevel array of the given length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.GameLevel;

public final class GameLevelCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new GameLevel(paramParcel, null);
  }

  public final Object[] newArray(int paramInt)
  {
    return new GameLevel[paramInt];
  }
}
