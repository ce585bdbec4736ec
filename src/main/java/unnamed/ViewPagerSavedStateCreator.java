package unnamed;

import android.os.Parcel;
import android.support.v4.view.ViewPager;

/**
 * Adapts ViewPager.SavedState's class-loader-aware creator to the ParcelCreator interface, passing
 * the given ClassLoader through when restoring state, and allocates typed SavedState arrays.
 */
public final class ViewPagerSavedStateCreator implements ParcelCreator {

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return ((android.os.Parcelable.ClassLoaderCreator<?>) ViewPager.SavedState.CREATOR).createFromParcel(parcel, classLoader);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ViewPager.SavedState[i];
    }
}
