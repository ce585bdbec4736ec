/*
 * Rebuilds a GuildMemberInfo from a Parcel through its Parcel constructor, and allocates typed
 * GuildMemberInfo arrays of a requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

public final class GuildMemberInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GuildMemberInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GuildMemberInfo[size];
    }
}
