/*
 * Parcelable creator that rebuilds ActiveInfo objects from a Parcel and allocates typed ActiveInfo
 * arrays, as Android's parcel unmarshalling requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.active.ActiveInfo;

public final class ActiveInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ActiveInfo(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ActiveInfo[size];
    }
}
