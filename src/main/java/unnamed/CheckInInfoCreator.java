/*
 * Rebuilds CheckInInfo from a Parcel through the model's constructor and allocates CheckInInfo
 * arrays of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckInInfo;

/**
 * Parcel creator for CheckInInfo.
 */
public final class CheckInInfoCreator implements Parcelable.Creator<CheckInInfo> {
    @Override
    public final CheckInInfo createFromParcel(Parcel source) {
        return new CheckInInfo(source, this);
    }

    @Override
    public final CheckInInfo[] newArray(int size) {
        // Every slot starts null, and a negative size throws NegativeArraySizeException.
        return new CheckInInfo[size];
    }
}
