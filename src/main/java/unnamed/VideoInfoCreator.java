package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.video.parcel.VideoInfo;

public final class VideoInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		// Delegates to the VideoInfo parcel constructor.
		return new VideoInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		// Typed array so array casts by callers succeed.
		return new VideoInfo[size];
	}

}
