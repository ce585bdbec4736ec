/*
 * Carries one request's type, service path, parameter Bundle and cache and tracking settings, and
 * turns it into a Parcel and back. Parameters go in through chained put overloads and come out
 * through typed getters that convert between kinds, so a value put as a String can be read as a
 * number and the reverse; a missing or unreadable value reads as null, 0 or false.
 * getCacheIdentity folds type, path, cache key and sorted parameters into one string. errorCode
 * and errorMessage are set and read here but are not written to the Parcel, so a rebuilt request
 * has 0 and null there.
 */
package cn.brivovia.library.network.datadroid.requestmanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One request to the servers: its type (which operation runs it), the service path, its parameters
 * and its cache settings. The operation reads the parameters back on the worker thread.
 */
public final class Request implements Parcelable {

	/**
	 * Fixed at construction and the only field CREATOR passes to the constructor, which is why it
	 * is written to the Parcel first.
	 */
	private final int requestType;
	private String requestPath;
	/**
	 * Made once and never replaced; CREATOR fills it with putAll because the field is final.
	 */
	private final Bundle params = new Bundle();
	private boolean memoryCacheEnabled;
	private boolean dataCacheEnabled;
	private boolean forceRequestEnabled;
	/** Seconds a cached result stays valid; 0 keeps no result. */
	private int cacheTime;
	/**
	 * Part of getCacheIdentity, so two otherwise equal requests with different cache keys get
	 * separate cache entries.
	 */
	private String cacheKey;
	private String requestId;
	private String groupId;
	private String callerId;
	private long errorCode;
	private String errorMessage;

	public Request(int requestType) {
		this.requestType = requestType;
	}

	public final int getRequestType() {
		return requestType;
	}

	public final String getRequestPath() {
		return requestPath;
	}

	public final void setRequestPath(String requestPath) {
		this.requestPath = requestPath;
	}

	public final void setMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
	}

	public final boolean isMemoryCacheEnabled() {
		return memoryCacheEnabled;
	}

	public final void setDataCacheEnabled(boolean enabled) {
		dataCacheEnabled = enabled;
	}

	public final boolean isDataCacheEnabled() {
		return dataCacheEnabled;
	}

	public final void setForceRequestEnabled(boolean enabled) {
		forceRequestEnabled = enabled;
	}

	public final boolean isForceRequestEnabled() {
		return forceRequestEnabled;
	}

	public final void setCacheTime(int seconds) {
		cacheTime = seconds;
	}

	public final int getCacheTime() {
		return cacheTime;
	}

	public final void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public final String getCacheKey() {
		return cacheKey;
	}

	public final void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public final String getRequestId() {
		return requestId;
	}

	public final void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public final String getGroupId() {
		return groupId;
	}

	public final void setCallerId(String callerId) {
		this.callerId = callerId;
	}

	public final String getCallerId() {
		return callerId;
	}

	public final void setErrorCode(long errorCode) {
		this.errorCode = errorCode;
	}

	public final long getErrorCode() {
		return errorCode;
	}

	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Sets the loader the Bundle uses to rebuild Parcelable values, needed before getParcelable
	 * when their classes are not on the framework's loader.
	 */
	public final void setClassLoader(ClassLoader loader) {
		params.setClassLoader(loader);
	}

	public final boolean contains(String key) {
		return params.containsKey(key);
	}

	public final Request put(String key, String value) {
		params.putString(key, value);
		return this;
	}

	public final Request put(String key, int value) {
		params.putInt(key, value);
		return this;
	}

	public final Request put(String key, long value) {
		params.putLong(key, value);
		return this;
	}

	public final Request put(String key, double value) {
		params.putDouble(key, value);
		return this;
	}

	public final Request put(String key, boolean value) {
		params.putBoolean(key, value);
		return this;
	}

	public final Request put(String key, String[] value) {
		params.putStringArray(key, value);
		return this;
	}

	public final Request put(String key, Parcelable value) {
		params.putParcelable(key, value);
		return this;
	}

	public final String getString(String key) {
		Object value = params.get(key);
		// Any kind is read through String.valueOf, so put(key, 5) reads back as "5"; an absent key
		// gives null.
		return value == null ? null : String.valueOf(value);
	}

	public final String getIntAsString(String key) {
		return getString(key);
	}

	public final int getInt(String key) {
		Object value = params.get(key);
		if (value instanceof Number) {
			// intValue narrows, so a long 5000000000 reads as 705032704 and a double 3.9 reads as
			// 3.
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			try {
				// "12" gives 12, but "12.5" or "abc" give 0, so 0 cannot tell a missing key from a
				// real zero.
				return Integer.parseInt((String) value);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public final long getLong(String key) {
		Object value = params.get(key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		if (value instanceof String) {
			try {
				// Same rules as getInt: "12.5" fails to parse and gives 0, while a double 3.9 put
				// as a number gives 3.
				return Long.parseLong((String) value);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public final double getDouble(String key) {
		Object value = params.get(key);
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value instanceof String) {
			try {
				// parseDouble also takes forms such as "1e3", which gives 1000.0.
				return Double.parseDouble((String) value);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public final boolean getBoolean(String key) {
		Object value = params.get(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		// Other kinds go through their text, which is true only when it equals "true" ignoring
		// case; an int 1 reads as false.
		return value != null && Boolean.parseBoolean(String.valueOf(value));
	}

	public final String[] getStringArray(String key) {
		return params.getStringArray(key);
	}

	@SuppressWarnings("unchecked")
	public final <T extends Parcelable> T getParcelable(String key) {
		// The cast is unchecked, so a T that does not match the stored type fails with
		// ClassCastException at the caller's assignment.
		return (T) params.getParcelable(key);
	}

	/** The names of the parameters. */
	public final java.util.Set<String> keys() {
		return params.keySet();
	}

	/** The parameter's value as it was put. */
	public final Object get(String key) {
		return params.get(key);
	}

	public final Request put(String key, java.util.ArrayList<? extends Parcelable> value) {
		params.putParcelableArrayList(key, value);
		return this;
	}

	/** A key that tells two requests with the same type, path, parameters and cache key apart. */
	public final String getCacheIdentity() {
		StringBuilder sb = new StringBuilder();
		// Example: type 3, path "game/list", no cache key, params page=2 and ids=[a,b] give
		// "3|game/list|null|ids=[a, b]|page=2". An int 2 and a String "2" give the same text, so
		// they share one identity.
		sb.append(requestType).append('|').append(requestPath).append('|').append(cacheKey);
		// Sorting the keys makes the identity independent of the order the parameters were put in.
		for (String key : new java.util.TreeSet<>(params.keySet())) {
			Object value = params.get(key);
			sb.append('|').append(key).append('=');
			// String[] goes through Arrays.toString so its contents count; every other value uses
			// its own toString.
			sb.append(value instanceof String[] ? java.util.Arrays.toString((String[]) value) : String.valueOf(value));
		}
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel reads the fields back in exactly this order; a change here must be made
		// there too.
		dest.writeInt(requestType);
		dest.writeString(requestPath);
		dest.writeBundle(params);
		// Booleans are written as 1 or 0 and read back by comparing with 1.
		dest.writeInt(memoryCacheEnabled ? 1 : 0);
		dest.writeInt(dataCacheEnabled ? 1 : 0);
		dest.writeInt(forceRequestEnabled ? 1 : 0);
		dest.writeInt(cacheTime);
		dest.writeString(cacheKey);
		dest.writeString(requestId);
		dest.writeString(groupId);
		dest.writeString(callerId);
	}

	public static final Creator<Request> CREATOR = new Creator<Request>() {
		@Override
		public Request createFromParcel(Parcel in) {
			Request request = new Request(in.readInt());
			request.requestPath = in.readString();
			// Read with this class's loader so Parcelable parameters can be rebuilt; a null Bundle
			// leaves the parameters empty.
			Bundle bundle = in.readBundle(Request.class.getClassLoader());
			if (bundle != null) {
				request.params.putAll(bundle);
			}
			request.memoryCacheEnabled = in.readInt() == 1;
			request.dataCacheEnabled = in.readInt() == 1;
			request.forceRequestEnabled = in.readInt() == 1;
			request.cacheTime = in.readInt();
			request.cacheKey = in.readString();
			request.requestId = in.readString();
			request.groupId = in.readString();
			request.callerId = in.readString();
			return request;
		}

		@Override
		public Request[] newArray(int size) {
			return new Request[size];
		}
	};
}
