/*
 * Holds an answer's state code and message and writes them to a Parcel and back. writeToParcel and
 * CREATOR must keep code before msg. Unlike RequestResult, it has no success test, though it holds
 * the same two fields.
 */
package cn.brivovia.library.network.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The state an answer reports: its code (2000000 for success) and message. */
public class ResultState implements Parcelable {
	public int code;
	public String msg;

	public ResultState() {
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

	public static final Creator<ResultState> CREATOR = new Creator<ResultState>() {
		@Override
		public ResultState createFromParcel(Parcel in) {
			ResultState state = new ResultState();
			state.code = in.readInt();
			state.msg = in.readString();
			return state;
		}

		@Override
		public ResultState[] newArray(int size) {
			return new ResultState[size];
		}
	};
}
