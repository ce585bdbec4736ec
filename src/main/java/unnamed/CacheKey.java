package unnamed;

/**
 * Where cached rows belong: the account that owns them and the list they are part of (a key
 * prefix; rows of one list share it).
 */
public final class CacheKey {
    public final String owner;
    public final String key;

    public CacheKey(String owner, String key) {
        this.owner = owner;
        this.key = key;
    }
}
