/*
 * Weighs each cached CacheEntry as twice its text length, so 100 characters count as 200.
 */
package unnamed;

final class EntryTextCache extends SizedLruCache
{
    final CacheManager owner;

    EntryTextCache(CacheManager manager)
    {
        super(102400);
        owner = manager;
    }

    @Override
    protected final int sizeOf(Object entryToBeCached)
    {
        return ((CacheEntry) entryToBeCached).text.length() * 2;
    }
}
