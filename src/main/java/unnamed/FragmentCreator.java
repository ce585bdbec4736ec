/*
 * Parcelable creator that rebuilds Fragment from a Parcel through its Parcel constructor and
 * allocates typed Fragment arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.video.parcel.Fragment;

public final class FragmentCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new Fragment(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new Fragment[size];
	}
	
}
