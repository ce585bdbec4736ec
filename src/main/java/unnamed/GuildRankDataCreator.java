/*
 * Rebuilds GuildRankData objects from a Parcel through their Parcel constructor, and allocates
 * GuildRankData arrays of a requested size for Parcelable unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.GuildRankData;

/**
 *公会
 */
public final class GuildRankDataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new GuildRankData(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GuildRankData[size];
    }
}
