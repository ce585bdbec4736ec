/*
 * Holds the code and message of one answer and sends them through a Parcel, code first.
 * UploadResult and CombineRequestResult each carry one inside.
 */
package cn.brivovia.library.network.net.widget;

import android.os.Parcel;
import android.os.Parcelable;

/** The state of one answer: its code and message. */
public class RequestResult implements Parcelable {
	public int code;
	public String msg;

	public RequestResult() {
	}

	/** Whether the answer succeeded (code 2000000). */
	public final boolean isSuccess() {
		// Only the exact code 2000000 counts as success. A fresh instance has code 0, so it reads
		// as failed until a code is set.
		return code == 2000000;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeString(msg);
	}

	public static final Creator<RequestResult> CREATOR = new Creator<RequestResult>() {
		@Override
		public RequestResult createFromParcel(Parcel in) {
			RequestResult result = new RequestResult();
			result.code = in.readInt();
			result.msg = in.readString();
			return result;
		}

		@Override
		public RequestResult[] newArray(int size) {
			return new RequestResult[size];
		}
	};
}
