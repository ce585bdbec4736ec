package unnamed;

import android.os.Parcel;

/** Creates objects from a parcel with a class loader (read is the same step under another name). */
public interface ParcelCreator<T> {
    T createFromParcel(Parcel parcel, ClassLoader classLoader);

    T[] newArray(int size);

    default T read(Parcel parcel, ClassLoader classLoader) {
        return createFromParcel(parcel, classLoader);
    }
}
