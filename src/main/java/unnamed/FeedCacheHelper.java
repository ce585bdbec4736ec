package unnamed;

import android.util.SparseArray;

/**
 * How long a feed type's cached topics stand before the network is asked again: a type counts as
 * expired when its last refresh from the network (the last time it was found expired) is more than
 * five minutes old.
 */
public final class FeedCacheHelper {
    private static final long MAX_AGE = 5 * 60 * 1000L;
    private static FeedCacheHelper instance;
    private static final SparseArray<Long> lastRefresh = new SparseArray<Long>();

    public static synchronized FeedCacheHelper getInstance() {
        if (instance == null) {
            instance = new FeedCacheHelper();
        }
        return instance;
    }

    /** True when the type's cache is older than five minutes; the refresh it leads to counts from now. */
    public static synchronized boolean isExpired(int feedType) {
        long now = System.currentTimeMillis();
        Long last = lastRefresh.get(feedType);
        if (last == null || now - last.longValue() > MAX_AGE) {
            lastRefresh.put(feedType, now);
            return true;
        }
        return false;
    }
}
