/*
 * Mutable holder pairing a cached key and value with an extra string and an update time.
 */
package unnamed;

public final class CacheRecord {

    public String key;

    public String value;

    public String extra;

    public long updateTime;
}
