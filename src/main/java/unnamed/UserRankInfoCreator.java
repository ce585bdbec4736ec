/*
 * Parcelable.Creator that rebuilds UserRankInfo objects from a Parcel through their Parcel
 * constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.UserRankInfo;

public final class UserRankInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in_parcel) {
        return new UserRankInfo(in_parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserRankInfo[size];
    }
}
