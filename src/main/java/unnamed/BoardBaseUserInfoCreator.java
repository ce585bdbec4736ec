/*
 * Rebuilds BoardBaseUserInfo objects from a Parcel through their Parcel constructor, and allocates
 * BoardBaseUserInfo arrays of a requested size for Parcelable unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.BoardBaseUserInfo;

/**
 *榜单用户基本信息
 */
public final class BoardBaseUserInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new BoardBaseUserInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BoardBaseUserInfo[size];
    }
}
