/*
 * Parcelable creator that rebuilds LangInfo from a Parcel through its Parcel constructor and
 * allocates typed LangInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.video.parcel.LangInfo;

public final class LangInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new LangInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new LangInfo[size];
	}

}
