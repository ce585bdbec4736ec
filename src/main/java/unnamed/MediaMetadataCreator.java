/*
 * Parcelable creator that rebuilds MediaMetadataCompat objects from a Parcel through its parcel
 * constructor and allocates typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaMetadataCompat;

public final class MediaMetadataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new MediaMetadataCompat(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaMetadataCompat[size];
    }
}
