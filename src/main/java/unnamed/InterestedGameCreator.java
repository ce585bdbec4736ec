package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;

/**
 * Rebuilds InterestedGame objects from a Parcel and allocates typed InterestedGame arrays for
 * Android's Parcelable unmarshalling.
 */
public final class InterestedGameCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new InterestedGame(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new InterestedGame[i];
    }
}
