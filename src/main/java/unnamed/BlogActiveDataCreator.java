/*
 * Rebuilds BlogActiveData objects from a Parcel through their Parcel constructor, and allocates
 * BlogActiveData arrays of a requested size for Parcelable unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.BlogActiveData;

/**
 * Blog活跃
 */
public final class BlogActiveDataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new BlogActiveData(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BlogActiveData[size];
    }
}
