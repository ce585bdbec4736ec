package unnamed;

/** One cached text and when it expires, in seconds since the epoch. */
public final class CacheEntry {
	public final String key;
	public final String text;
	public final long expireTime;

	public CacheEntry(String key, String text, long expireTime) {
		this.key = key;
		this.text = text;
		this.expireTime = expireTime;
	}

	public final boolean isExpired() {
		return System.currentTimeMillis() / 1000L >= expireTime;
	}
}
