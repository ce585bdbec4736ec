/*
 * Stores a key and value sent by the page into CacheManager, with an optional lifetime.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 设置缓存--key:value
 */
public final class SetCacheTask implements Runnable {
    final JSONObject json;

    public SetCacheTask(final JSONObject json) {
        this.json = json;
    }

    @Override
    public final void run() {
        String string = null;
        final CacheManager cacheManager = CacheManager.getInstance();
        try {
            long n = 0L;
            String string2;
            if (this.json.has("key")) {
                string2 = this.json.getString("key");
            } else {
                string2 = null;
            }
            if (this.json.has("value")) {
                string = this.json.getString("value");
            }
            if (this.json.has("maxAge")) {
                n = this.json.getLong("maxAge");
            }
            // Nothing is stored unless both key and value are present; a missing maxAge gives 0.
            if (string2 != null && string != null) {
                // maxAge is divided by 1000 with truncation, so 90500 becomes 90 and anything
                // below 1000 becomes 0.
                cacheManager.put(string2, string, (int) (n / 1000L), true);
            }
        } catch (Exception ex) {
            Logger.error("%s setCache failed: %s", "JSBridge#", ex);
        }
    }
}
