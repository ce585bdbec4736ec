/*
 * Parcelable creator for Event: createFromParcel builds an Event from the Parcel, and newArray
 * returns an Event array of the given length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Event;

public final class EventCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new Event(paramParcel, null);
  }

  public final Object[] newArray(int paramInt)
  {
    return new Event[paramInt];
  }
}
