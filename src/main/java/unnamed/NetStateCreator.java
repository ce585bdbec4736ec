/*
 * Parcelable.Creator for NetState: it hands the parcel to NetState's Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.mygame.NetState;

public final class NetStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new NetState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new NetState[size];
    }
}
