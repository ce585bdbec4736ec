/*
 * Parcelable creator that rebuilds AdminTitle objects from a Parcel and allocates typed AdminTitle
 * arrays when the platform unparcels them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.settings.model.AdminTitle;

public final class AdminTitleCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new AdminTitle(parcel, null);
   }

   @Override
   public final Object[] newArray(int size) {
      return new AdminTitle[size];
   }
}
