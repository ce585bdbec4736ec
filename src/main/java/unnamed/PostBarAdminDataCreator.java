/*
 * Rebuilds PostBarAdminData objects from a Parcel through their Parcel constructor, and allocates
 * PostBarAdminData arrays of a requested size for Parcelable unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.PostBarAdminData;

/**
 *帖子吧管理数据
 */
public final class PostBarAdminDataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new PostBarAdminData(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PostBarAdminData[size];
    }
}
