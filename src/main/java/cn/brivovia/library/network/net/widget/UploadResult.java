/*
 * Holds one uploaded file's place in its batch, its URL and thumbnail URL and the answer's state,
 * and writes them to a Parcel and back in the same field order.
 */
package cn.brivovia.library.network.net.widget;

import android.os.Parcel;
import android.os.Parcelable;

/** Where an uploaded file now is: its URL and thumbnail URL, its place in a batch, and the answer's state. */
public class UploadResult implements Parcelable {
	public int index;
	public String url;
	public String thumbnailsUrl;
	/**
	 * Has no default here and may be null; writeParcelable and readParcelable carry a null through
	 * unchanged.
	 */
	public RequestResult requestResult;

	public UploadResult() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(index);
		dest.writeString(url);
		dest.writeString(thumbnailsUrl);
		dest.writeParcelable(requestResult, flags);
	}

	public static final Creator<UploadResult> CREATOR = new Creator<UploadResult>() {
		@Override
		public UploadResult createFromParcel(Parcel in) {
			UploadResult result = new UploadResult();
			result.index = in.readInt();
			result.url = in.readString();
			result.thumbnailsUrl = in.readString();
			// Read with RequestResult's class loader so the nested object can be rebuilt.
			result.requestResult = in.readParcelable(RequestResult.class.getClassLoader());
			return result;
		}

		@Override
		public UploadResult[] newArray(int size) {
			return new UploadResult[size];
		}
	};
}
