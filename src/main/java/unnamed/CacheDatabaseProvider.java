/*
 * Holds one CacheDatabase for the app, built on first use from the application context.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * The app's cache database of list rows.
 */
public final class CacheDatabaseProvider {
    private static CacheDatabase database;

    private CacheDatabaseProvider() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single database.
     */
    public static synchronized CacheDatabase getDatabase() {
        if (database == null) {
            database = new CacheDatabase(BrivoViaClientApplication.getInstance());
        }
        return database;
    }
}
