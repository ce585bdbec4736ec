/*
 * Parcelable creator that rebuilds PosterInfo from a Parcel through its Parcel constructor and
 * allocates typed PosterInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.video.parcel.PosterInfo;

public final class PosterInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new PosterInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new PosterInfo[size];
	}

}
