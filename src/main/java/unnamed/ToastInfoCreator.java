/*
 * Raw Parcelable.Creator that rebuilds AnimationsToastInfo objects from a Parcel and allocates
 * AnimationsToastInfo arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;

public final class ToastInfoCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
        return new AnimationsToastInfo(in);
	}


	@Override
	public final Object[] newArray(int size) {
        return new AnimationsToastInfo[size];
	}
}
