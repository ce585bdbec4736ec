package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.rank.star.model.pojo.CacheInfo;

/**
 * Parcelable creator that rebuilds CacheInfo from a parcel and sizes CacheInfo arrays.
 */
public final class CacheInfoCreator implements Parcelable.Creator<CacheInfo> {
    @Override
    public final CacheInfo createFromParcel(Parcel parcel) {
        return new CacheInfo(parcel);
    }

    @Override
    public final CacheInfo[] newArray(int size) {
        return new CacheInfo[size];
    }
}
