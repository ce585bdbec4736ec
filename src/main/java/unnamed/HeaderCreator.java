/*
 * Parcelable creator that rebuilds Header from a Parcel through its Parcel constructor and
 * allocates typed Header arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.video.parcel.Header;

public final class HeaderCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new Header(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new Header[size];
	}

}
