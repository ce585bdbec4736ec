package cn.brivovia.library.network.net.widget;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The calls of one combined request, and whether the server runs them one after the other
 * ("serial") or side by side ("parallel").
 */
public class CombineRequestInfo implements Parcelable {
	public ArrayList<CombineRequest> combineRequestInfos = new ArrayList<>();
	public String combineMode = "parallel";

	public CombineRequestInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(combineRequestInfos);
		dest.writeString(combineMode);
	}

	public static final Creator<CombineRequestInfo> CREATOR = new Creator<CombineRequestInfo>() {
		@Override
		public CombineRequestInfo createFromParcel(Parcel in) {
			CombineRequestInfo info = new CombineRequestInfo();
			in.readTypedList(info.combineRequestInfos, CombineRequest.CREATOR);
			info.combineMode = in.readString();
			return info;
		}

		@Override
		public CombineRequestInfo[] newArray(int size) {
			return new CombineRequestInfo[size];
		}
	};
}
