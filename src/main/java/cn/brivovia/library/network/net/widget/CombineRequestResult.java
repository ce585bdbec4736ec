package cn.brivovia.library.network.net.widget;

import android.os.Parcel;
import android.os.Parcelable;

/** The answer to one call of a combined request: the call's id, its state, and its data as JSON. */
public class CombineRequestResult implements Parcelable {
	/** The id of the call, {@code String.valueOf(type - 1)}. */
	public String combineEnumOrdinal;
	public RequestResult requestResult = new RequestResult();
	public String data;

	public CombineRequestResult() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(combineEnumOrdinal);
		dest.writeParcelable(requestResult, flags);
		dest.writeString(data);
	}

	public static final Creator<CombineRequestResult> CREATOR = new Creator<CombineRequestResult>() {
		@Override
		public CombineRequestResult createFromParcel(Parcel in) {
			CombineRequestResult result = new CombineRequestResult();
			result.combineEnumOrdinal = in.readString();
			result.requestResult = in.readParcelable(RequestResult.class.getClassLoader());
			result.data = in.readString();
			return result;
		}

		@Override
		public CombineRequestResult[] newArray(int size) {
			return new CombineRequestResult[size];
		}
	};
}
