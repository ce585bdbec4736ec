/*
 * Android Parcelable creator for FollowMessage; it rebuilds one message from a Parcel and
 * allocates typed arrays when the parcel framework asks.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.mygame.FollowMessage;

public final class FollowMessageCreator
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new FollowMessage(parcel, null);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new FollowMessage[i];
    }
}
