package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;

/**
 * Parcelable creator that rebuilds UserFlowerInfo from a parcel and sizes UserFlowerInfo arrays.
 */
public final class UserFlowerInfoCreator implements Parcelable.Creator<UserFlowerInfo> {
    @Override
    public final UserFlowerInfo createFromParcel(Parcel parcel) {
        return new UserFlowerInfo(parcel);
    }

    @Override
    public final UserFlowerInfo[] newArray(int size) {
        return new UserFlowerInfo[size];
    }
}
