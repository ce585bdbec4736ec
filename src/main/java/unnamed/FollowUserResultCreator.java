/*
 * Parcelable creator that recreates FollowUserResult from a Parcel, passing null as the
 * constructor's second argument, and supplies typed arrays for unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.relationship.model.FollowUserResult;

public final class FollowUserResultCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel source) {
        return new FollowUserResult(source, null);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new FollowUserResult[size];
    }
}
