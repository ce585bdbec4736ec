/*
 * Parcelable.Creator that rebuilds StarDetailInfo objects from a Parcel through their Parcel
 * constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.pojo.StarDetailInfo;

public final class StarDetailInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in_parcel) {
        return new StarDetailInfo(in_parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StarDetailInfo[size];
    }
}
