/*
 * Parcelable creator that rebuilds BookActiveInfo objects from a Parcel and allocates typed
 * BookActiveInfo arrays for Android's parcel unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.active.BookActiveInfo;

public final class BookActiveInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BookActiveInfo(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BookActiveInfo[size];
    }
}
