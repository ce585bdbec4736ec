/*
 * Plain mutable holder for a text, a time, a key and a type.
 */
package unnamed;

public final class MediaInfo {
    public String text;

    public long   time;

    public String key;
    public int    type;
}
