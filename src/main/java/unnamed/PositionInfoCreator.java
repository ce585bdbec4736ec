/*
 * The Parcelable creator for PositionInfo: each object is read back by handing the Parcel and this
 * creator to PositionInfo's constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.authority.model.PositionInfo;

/**
 * Rebuilds PositionInfo from a Parcel through its Parcel constructor.
 */
public final class PositionInfoCreator implements Parcelable.Creator<PositionInfo> {
    @Override
    public PositionInfo createFromParcel(Parcel source) {
        return new PositionInfo(source, this);
    }

    @Override
    public PositionInfo[] newArray(int size) {
        // Returns an array of nulls of the requested length.
        return new PositionInfo[size];
    }
}
