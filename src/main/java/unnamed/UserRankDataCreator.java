/*
 * Parcelable.Creator that rebuilds UserRankData objects from a Parcel through their Parcel
 * constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.UserRankData;

public final class UserRankDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in_parcel) {
        return new UserRankData(in_parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserRankData[size];
    }
}
