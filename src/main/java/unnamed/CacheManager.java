package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Texts kept for a number of seconds: in memory (about 100 KB, least recently used first out),
 * and, when asked to persist, in the app's preferences too so that they outlive the process.
 */
public final class CacheManager {
	private static final String PREFS = "cache_manager";
	private static CacheManager instance;

	private final EntryTextCache memory = new EntryTextCache(this);

	private CacheManager() {
	}

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	private static SharedPreferences prefs() {
		return BrivoViaClientApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Keeps {@code value} for {@code seconds} in memory. */
	public void put(String key, String value, int seconds) {
		put(key, value, seconds, false);
	}

	/** Keeps {@code value} for {@code seconds}; {@code persist} keeps it across restarts too. */
	public synchronized void put(String key, String value, int seconds, boolean persist) {
		CacheEntry entry = new CacheEntry(key, value, System.currentTimeMillis() / 1000L + seconds);
		memory.put(key, entry);
		if (persist) {
			try {
				JSONObject stored = new JSONObject();
				stored.put("text", value);
				stored.put("expireTime", entry.expireTime);
				prefs().edit().putString(key, stored.toString()).apply();
			} catch (JSONException e) {
				Logger.logError();
			}
		}
	}

	/** The entry while it is valid, else null. */
	public synchronized CacheEntry getEntry(String key) {
		CacheEntry entry = (CacheEntry) memory.get(key);
		if (entry == null) {
			String stored = prefs().getString(key, null);
			if (stored != null) {
				try {
					JSONObject json = new JSONObject(stored);
					entry = new CacheEntry(key, json.getString("text"), json.getLong("expireTime"));
					memory.put(key, entry);
				} catch (JSONException e) {
					entry = null;
				}
			}
		}
		if (entry != null && entry.isExpired()) {
			remove(key);
			return null;
		}
		return entry;
	}

	/** The text while it is valid, else null. */
	public String get(String key) {
		CacheEntry entry = getEntry(key);
		return entry == null ? null : entry.text;
	}

	public synchronized void remove(String key) {
		memory.remove(key);
		prefs().edit().remove(key).apply();
	}
}
