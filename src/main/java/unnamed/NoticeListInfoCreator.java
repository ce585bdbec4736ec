/*
 * Parcelable creator that rebuilds NoticeListInfo objects from a parcel and gives typed arrays for
 * parcel lists.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.notice.model.NoticeListInfo;

public final class NoticeListInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new NoticeListInfo(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NoticeListInfo[size];
    }
}
