package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the web pages keep for one run of the app (the JS bridge's setSession/getSession): shared
 * by every page, gone when the app ends.
 */
public final class SessionStore {
    private static final SessionStore INSTANCE = new SessionStore();

    private final Map<String, String> values = new HashMap<String, String>();

    private SessionStore() {
    }

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }
}
