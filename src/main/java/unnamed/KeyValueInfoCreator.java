package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.mygame.model.KeyValueInfo;

/**
 * Parcelable creator for KeyValueInfo. The field read order is set by the KeyValueInfo Parcel
 * constructor.
 */
public final class KeyValueInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new KeyValueInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new KeyValueInfo[size];
    }
}
