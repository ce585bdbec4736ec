/*
 * Rebuilds ExposureStat objects from a parcel through their Parcel constructor, and makes typed
 * arrays when a parcel is read back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;

/**
 * Parcel creator for ExposureStat.
 */
public final class ExposureStatCreator implements Parcelable.Creator<ExposureStat> {
    @Override
    public final ExposureStat createFromParcel(Parcel source) {
        return new ExposureStat(source);
    }

    @Override
    public final ExposureStat[] newArray(int size) {
        // The array's slots start as null.
        return new ExposureStat[size];
    }
}
