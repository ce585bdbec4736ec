/*
 * Passes the parcel and this creator to FloatLoginOptions' parcel constructor; newArray gives an
 * array of the requested length with null entries.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.floating.model.FloatLoginOptions;

/**
 * Rebuilds a FloatLoginOptions from a parcel.
 */
public final class FloatLoginOptionsCreator implements Parcelable.Creator<FloatLoginOptions> {

    @Override
    public final FloatLoginOptions createFromParcel(Parcel source) {
        return new FloatLoginOptions(source, this);
    }

    @Override
    public final FloatLoginOptions[] newArray(int size) {
        return new FloatLoginOptions[size];
    }
}
