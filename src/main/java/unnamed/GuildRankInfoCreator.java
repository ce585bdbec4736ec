/*
 * Rebuilds GuildRankInfo objects from a Parcel through their Parcel constructor, and allocates
 * GuildRankInfo arrays of a requested size for Parcelable unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.user.star.model.GuildRankInfo;

/**
 * 公会排行信息
 */
public final class GuildRankInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new GuildRankInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GuildRankInfo[size];
    }
}
