/*
 * Passes the parcel and this creator to FloatFaq's parcel constructor; newArray gives an array of
 * the requested length with null entries.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.floating.model.FloatFaq;

/**
 * Rebuilds a FloatFaq from a parcel.
 */
public final class FloatFaqCreator implements Parcelable.Creator<FloatFaq> {

    @Override
    public final FloatFaq createFromParcel(Parcel source) {
        return new FloatFaq(source, this);
    }

    @Override
    public final FloatFaq[] newArray(int size) {
        return new FloatFaq[size];
    }
}
