/*
 * Rebuilds BlogActiveInfo objects from a Parcel through their Parcel constructor, and allocates
 * BlogActiveInfo arrays of a requested size for Parcelable unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.BlogActiveInfo;

/**
 *他的blog活跃度
 */
public final class BlogActiveInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new BlogActiveInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BlogActiveInfo[size];
    }
}
