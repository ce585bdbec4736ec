/*
 * Parcelable.Creator for GameExtraInfo: it passes the parcel to GameExtraInfo's Parcel constructor
 * and allocates typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.mygame.model.GameExtraInfo;

public final class GameExtraInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new GameExtraInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new GameExtraInfo[size];
    }
}
