/*
 * Lets Android rebuild GuildInfo objects and arrays from a Parcel, reading fields in the order
 * GuildInfo's Parcel constructor expects.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;

/**
 * Rebuilds GuildInfo from a Parcel through its Parcel constructor.
 */
public final class GuildInfoCreator implements Parcelable.Creator<GuildInfo> {
    @Override
    public GuildInfo createFromParcel(Parcel source) {
        return new GuildInfo(source);
    }

    @Override
    public GuildInfo[] newArray(int size) {
        return new GuildInfo[size];
    }
}
