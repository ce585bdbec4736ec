/*
 * Parcelable creator for BatchAddFollowUserTask.FollowStatus. It builds one from a Parcel and
 * allocates typed arrays of the requested size for unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.relationship.model.BatchAddFollowUserTask;

public final class FollowStatusCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel source) {
        return new BatchAddFollowUserTask.FollowStatus(source);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new BatchAddFollowUserTask.FollowStatus[size];
    }
}
