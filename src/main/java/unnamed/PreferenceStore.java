/*
 * Wraps a SharedPreferences instance handed in by the caller. Each getter returns the stored value
 * for the key, or the caller's default when the key is absent. Each put or remove opens its own
 * editor and applies that single change asynchronously, so several writes in a row make separate
 * commits.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * The app's settings: one SharedPreferences file read and written by key; every write is applied
 * at once.
 */
public final class PreferenceStore {
	/**
	 * Supplied and owned by the caller; the store never creates it itself.
	 */
	private final SharedPreferences prefs;

	public PreferenceStore(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public void remove(String key) {
		prefs.edit().remove(key).apply();
	}
}
