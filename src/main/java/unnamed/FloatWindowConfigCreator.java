/*
 * Parcelable creator for FloatWindowConfig. Restoring calls its constructor that takes the parcel
 * and this creator, and newArray returns an array of nulls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.floating.window.im.FloatWindowConfig;

public final class FloatWindowConfigCreator implements Parcelable.Creator<FloatWindowConfig>
{
    @Override
    public final FloatWindowConfig createFromParcel(Parcel in) {
        return new FloatWindowConfig(in, this);
    }

    @Override
    public final FloatWindowConfig[] newArray(int size)
    {
        return new FloatWindowConfig[size];
    }
}
