/*
 * Android Parcelable creator that rebuilds MyGiftInfo objects from a Parcel and allocates
 * MyGiftInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gift.MyGiftInfo;

public final class MyGiftInfoCreator
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new MyGiftInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new MyGiftInfo[i];
    }
}
