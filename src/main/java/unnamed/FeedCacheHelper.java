package unnamed;

/**
 * How long a feed type's cached topics stand before the network is asked again: the feed page
 * keeps, per user and type ("<userId>_<type>"), the time a post put a new topic into that list (0
 * when it was opened from a web page); the list counts as expired once that time is more than
 * five minutes old, so a feed opened again asks for its topics unless a post has just changed them.
 */
public final class FeedCacheHelper {
    private static final long MAX_AGE = 5 * 60 * 1000L;
    private static FeedCacheHelper instance;

    public static synchronized FeedCacheHelper getInstance() {
        if (instance == null) {
            instance = new FeedCacheHelper();
        }
        return instance;
    }

    /** True unless a post changed the type's list in the last five minutes. */
    public static synchronized boolean isExpired(int feedType) {
        String key = String.format("%s_%d", String.valueOf(AccountUtil.getUserId()), feedType);
        return System.currentTimeMillis() - SettingsManager.getInstance().getPrefs().getLong(key, 0L) > MAX_AGE;
    }
}
