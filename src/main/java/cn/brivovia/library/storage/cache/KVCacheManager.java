/*
 * Stores strings and booleans and reads ints and booleans under keys in the application's private
 * "kv_cache" preferences, so they last across restarts. One shared instance is made on the first
 * getInstance call.
 */
package cn.brivovia.library.storage.cache;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Small values kept across restarts under a key (the app's "kv_cache" preferences).
 */
public final class KVCacheManager {
	private static KVCacheManager instance;

	private KVCacheManager() {
	}

	public static synchronized KVCacheManager getInstance() {
		if (instance == null) {
			instance = new KVCacheManager();
		}
		return instance;
	}

	/**
	 * Looked up on every call through the application singleton, so the application must exist
	 * before any use.
	 */
	private static SharedPreferences prefs() {
		return BrivoViaClientApplication.getInstance().getSharedPreferences("kv_cache", Context.MODE_PRIVATE);
	}

	public void putKVString(String key, String value) {
		// apply writes to disk in the background, and a read right after it already sees the new
		// value.
		prefs().edit().putString(key, value).apply();
	}

	public int getKVInt(String key, int defaultValue) {
		return prefs().getInt(key, defaultValue);
	}

	public void putKVBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	public boolean getKVBoolean(String key, boolean defaultValue) {
		return prefs().getBoolean(key, defaultValue);
	}
}
