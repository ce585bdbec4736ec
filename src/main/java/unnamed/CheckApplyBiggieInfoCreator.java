/*
 * Rebuilds CheckApplyBiggieInfo objects from a Parcel and allocates typed arrays of them, the two
 * things Android's Parcelable machinery asks of a creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckApplyBiggieInfo;

/**
 * Parcel creator for CheckApplyBiggieInfo.
 */
public final class CheckApplyBiggieInfoCreator implements Parcelable.Creator<CheckApplyBiggieInfo> {
    @Override
    public final CheckApplyBiggieInfo createFromParcel(Parcel source) {
        return new CheckApplyBiggieInfo(source, this);
    }

    @Override
    public final CheckApplyBiggieInfo[] newArray(int size) {
        // Every slot starts null, and a negative size throws NegativeArraySizeException.
        return new CheckApplyBiggieInfo[size];
    }
}
