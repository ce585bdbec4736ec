/*
 * Parcelable creator for Game: createFromParcel builds a Game from the Parcel, and newArray
 * returns a Game array of the given length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

public final class GameCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new Game(paramParcel, null);
  }

  public final Object[] newArray(int paramInt)
  {
    return new Game[paramInt];
  }
}
