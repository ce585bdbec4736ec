/*
 * Classifies the active connection. getNetworkState asks ConnectivityManager for the active
 * NetworkInfo and returns UNAVAILABLE when no network is connected and WIFI for a Wi-Fi type.
 * Otherwise it maps the mobile subtype to 2G, 2G over WAP, 4G or 3G. typeName turns a state into
 * its short name, and getInstance refreshes networkType with it on every call. The overloads
 * without a Context use the application instance.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Reads the device's connection from the ConnectivityManager. {@link #networkType} is the name the
 * requests report ("wifi", "2g", "3g", "4g", "unavailable").
 */
public final class NetworkUtil {
	private static NetworkUtil instance;

	/**
	 * Refreshed only inside getInstance, so it may lag behind the real connection between calls.
	 */
	public String networkType = "unavailable";

	private NetworkUtil() {
	}

	public static synchronized NetworkUtil getInstance() {
		if (instance == null) {
			instance = new NetworkUtil();
		}
		instance.networkType = typeName(getNetworkState());
		return instance;
	}

	/** Reads the connection once, so that networkType holds a value from the start. */
	public static void init() {
		getInstance();
	}

	public static NetworkState getNetworkState() {
		return getNetworkState(BrivoViaClientApplication.getInstance());
	}

	public static NetworkState getNetworkState(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		// A network that exists but is not connected counts as unavailable.
		if (info == null || !info.isConnected()) {
			return NetworkState.UNAVAILABLE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkState.WIFI;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			String extra = info.getExtraInfo();
			// For example, an EDGE connection whose extra info contains "wap" in any letter case
			// becomes NET_2G_WAP.
			return extra != null && extra.toLowerCase().contains("wap") ? NetworkState.NET_2G_WAP : NetworkState.NET_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NetworkState.NET_4G;
		default:
			// Every other mobile subtype, including unknown ones, counts as 3G.
			return NetworkState.NET_3G;
		}
	}

	public static NetworkInfo getNetworkInfo() {
		return getNetworkInfo(BrivoViaClientApplication.getInstance());
	}

	private static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service is treated like having no network.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable() {
		return getNetworkState() != NetworkState.UNAVAILABLE;
	}

	public static boolean isNetworkAvailable(Context context) {
		return getNetworkState(context) != NetworkState.UNAVAILABLE;
	}

	public static String getNetworkType(Context context) {
		return typeName(getNetworkState(context));
	}

	private static String typeName(NetworkState state) {
		switch (state) {
		case WIFI:
			return "wifi";
		case NET_2G:
		// Both 2G states report the same "2g".
		case NET_2G_WAP:
			return "2g";
		case NET_3G:
			return "3g";
		case NET_4G:
			return "4g";
		default:
			return "unavailable";
		}
	}
}
