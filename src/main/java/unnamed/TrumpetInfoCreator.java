/*
 * Parcelable creator that rebuilds TrumpetInfo objects through their parcel constructor and
 * allocates typed TrumpetInfo arrays for unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.speaker.model.TrumpetInfo;

public final class TrumpetInfoCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new TrumpetInfo(parcel, null);
	}

	@Override
	public final Object[] newArray(int size) {
		return new TrumpetInfo[size];
	}
}
