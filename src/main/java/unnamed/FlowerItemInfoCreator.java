package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.rank.star.model.pojo.FlowerItemInfo;

/**
 * Parcelable creator that rebuilds FlowerItemInfo from a parcel and sizes FlowerItemInfo arrays.
 */
public final class FlowerItemInfoCreator implements Parcelable.Creator<FlowerItemInfo> {
    @Override
    public final FlowerItemInfo createFromParcel(Parcel parcel) {
        return new FlowerItemInfo(parcel);
    }

    @Override
    public final FlowerItemInfo[] newArray(int size) {
        return new FlowerItemInfo[size];
    }
}
