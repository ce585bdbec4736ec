/*
 * Rebuilds PostBarAdminInfo objects from a Parcel through their Parcel constructor, and allocates
 * PostBarAdminInfo arrays of a requested size for Parcelable unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.PostBarAdminInfo;

/**
 *帖子吧管理用户
 */
public final class PostBarAdminInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new PostBarAdminInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PostBarAdminInfo[size];
    }
}
