package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.rank.star.model.pojo.StarRankInfo;

/**
 * Parcelable creator that rebuilds StarRankInfo from a parcel and sizes StarRankInfo arrays.
 */
public final class StarRankInfoCreator implements Parcelable.Creator<StarRankInfo> {
    @Override
    public final StarRankInfo createFromParcel(Parcel parcel) {
        return new StarRankInfo(parcel);
    }

    @Override
    public final StarRankInfo[] newArray(int size) {
        return new StarRankInfo[size];
    }
}
