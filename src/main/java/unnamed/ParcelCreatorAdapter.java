/*
 * Adapts a ParcelCreator to Parcelable.ClassLoaderCreator by forwarding each call. The
 * one-argument createFromParcel passes a null class loader, so both read paths go through the
 * creator's single two-argument method.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreatorAdapter<T> implements Parcelable.ClassLoaderCreator<T> {

    private final ParcelCreator<T> creator;

    public ParcelCreatorAdapter(ParcelCreator<T> parcelCreator) {
        this.creator = parcelCreator;
    }

    @Override
    public T createFromParcel(Parcel parcel) {
        return this.creator.createFromParcel(parcel, null);
    }

    @Override
    public T createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return this.creator.createFromParcel(parcel, classLoader);
    }

    @Override
    public T[] newArray(int arraySize) {
        return this.creator.newArray(arraySize);
    }
}
