/*
 * Parcelable creator that rebuilds BlacklistResult objects from a Parcel and allocates typed
 * arrays of them during unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.relationship.model.BlacklistResult;

public final class BlacklistResultCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel source) {
        return new BlacklistResult(source, null);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new BlacklistResult[size];
    }
}
