/*
 * Parcelable creator that rebuilds CategoryInfo objects from a Parcel through CategoryInfo's
 * two-argument constructor, with null as the second argument, and allocates arrays of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.category.model.CategoryInfo;

public final class CategoryInfoCreator
  implements Parcelable.Creator<CategoryInfo>
{
  @Override
  public final CategoryInfo createFromParcel(Parcel paramParcel)
  {
    return new CategoryInfo(paramParcel, null);
  }
  
  @Override
  public final CategoryInfo[] newArray(int paramInt)
  {
    return new CategoryInfo[paramInt];
  }
}
