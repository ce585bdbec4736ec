package cn.brivovia.library.network.net.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One call of a combined request: its type code, the service it calls, and what it sends ("data")
 * and asks for ("page"), each as JSON text. The answer comes back under the id
 * {@code String.valueOf(type - 1)}.
 */
public class CombineRequest implements Parcelable {
	public int type;
	public String service;
	public String data;
	public String page;

	public CombineRequest() {
	}

	public CombineRequest(int type, String service, String data, String page) {
		this.type = type;
		this.service = service;
		this.data = data;
		this.page = page;
	}

	/** The id its answer comes back under. */
	public final String getId() {
		return String.valueOf(type - 1);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(service);
		dest.writeString(data);
		dest.writeString(page);
	}

	public static final Creator<CombineRequest> CREATOR = new Creator<CombineRequest>() {
		@Override
		public CombineRequest createFromParcel(Parcel in) {
			return new CombineRequest(in.readInt(), in.readString(), in.readString(), in.readString());
		}

		@Override
		public CombineRequest[] newArray(int size) {
			return new CombineRequest[size];
		}
	};
}
