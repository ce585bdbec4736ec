/*
 * Rebuilds FragmentArgs by passing the parcel and this creator to its constructor. newArray gives
 * a null-filled array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.account.common.FragmentArgs;

/** Reads FragmentArgs back from a parcel. */
public final class FragmentArgsCreator implements Parcelable.Creator<FragmentArgs> {
    @Override
    public FragmentArgs createFromParcel(Parcel source) {
        return new FragmentArgs(source, this);
    }

    @Override
    public FragmentArgs[] newArray(int size) {
        return new FragmentArgs[size];
    }
}
