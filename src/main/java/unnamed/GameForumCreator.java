/*
 * Parcelable creator for GameForum: createFromParcel builds a GameForum from the Parcel, and
 * newArray returns a GameForum array of the given length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.GameForum;

public final class GameForumCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new GameForum(paramParcel, null);
  }

  public final Object[] newArray(int paramInt)
  {
    return new GameForum[paramInt];
  }
}
