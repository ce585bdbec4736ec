/*
 * Parcelable creator that rebuilds TrumpetSelectListInfo objects through their parcel constructor
 * and allocates typed arrays of them for list unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.speaker.model.TrumpetSelectListInfo;

public final class TrumpetSelectListInfoCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new TrumpetSelectListInfo(parcel, null);
	}

	@Override
	public final Object[] newArray(int size) {
		return new TrumpetSelectListInfo[size];
	}
}
