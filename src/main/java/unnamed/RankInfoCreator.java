/*
 * Parcelable creator that rebuilds RankInfo objects from a Parcel through RankInfo's constructor,
 * with null as the second argument, and allocates arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.category.RankInfo;

public final class RankInfoCreator
  implements Parcelable.Creator<RankInfo>
{
  @Override
  public final RankInfo createFromParcel(Parcel paramParcel)
  {
    return new RankInfo(paramParcel, null);
  }
  
  @Override
  public final RankInfo[] newArray(int paramInt)
  {
    return new RankInfo[paramInt];
  }
}
