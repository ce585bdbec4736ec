/*
 * Wraps a ParcelCreator so Android can use it as a Parcelable.Creator, handing both unparcelling
 * and array creation to it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreatorHolder {
    public static final class ParcelCreatorAdapter<T> implements Parcelable.Creator<T> {
        final ParcelCreator<T> reader;

        public ParcelCreatorAdapter(ParcelCreator<T> parcelCreator) {
            reader = parcelCreator;
        }

        @Override
        public final T createFromParcel(Parcel parcel) {
            // The second argument to read is always null here.
            return reader.read(parcel, null);
        }

        @Override
        public final T[] newArray(int i) {
            return reader.newArray(i);
        }
    }
}
