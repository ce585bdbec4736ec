/*
 * Rebuilds FollowResult objects from a Parcel and allocates typed FollowResult arrays, so the type
 * can be unmarshalled through Android's Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.follow.model.FollowResult;

public final class FollowResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FollowResult(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FollowResult[i];
    }
}
