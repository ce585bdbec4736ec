/*
 * Passes the parcel and this creator to FloatLoginResult's parcel constructor; newArray gives an
 * array of the requested length with null entries.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.floating.model.FloatLoginResult;

/**
 * Rebuilds a FloatLoginResult from a parcel.
 */
public final class FloatLoginResultCreator implements Parcelable.Creator<FloatLoginResult> {

    @Override
    public final FloatLoginResult createFromParcel(Parcel source) {
        return new FloatLoginResult(source, this);
    }

    @Override
    public final FloatLoginResult[] newArray(int size) {
        return new FloatLoginResult[size];
    }
}
