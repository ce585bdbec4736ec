package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * The settings the servers hand the app (routing rules, cache times, switches), kept in the
 * "server_config" preferences; a key the servers have not sent reads as its default.
 */
public final class PreferenceHelper {
	private PreferenceHelper() {
	}

	private static SharedPreferences prefs() {
		return BrivoViaClientApplication.getInstance().getSharedPreferences("server_config", Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		return prefs().getString(key, null);
	}

	public static boolean getBoolean(String key) {
		return prefs().getBoolean(key, false);
	}

	public static int getInt(String key, int defaultValue) {
		return prefs().getInt(key, defaultValue);
	}
}
