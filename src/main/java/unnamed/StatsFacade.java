package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept per WA statistics category: putValue marks the moment a value is started (as the
 * code does for "u3_t1_l" when a page starts loading); getLong gives the milliseconds since then,
 * or 0 when it was never started.
 */
public final class StatsFacade {
    private static final Map<String, Long> started = new HashMap<>();

    private StatsFacade() {
    }

    public static synchronized void putValue(String category, String key) {
        started.put(category + "/" + key, System.currentTimeMillis());
    }

    public static synchronized long getLong(String category, String key) {
        Long t = started.get(category + "/" + key);
        return t == null ? 0L : System.currentTimeMillis() - t;
    }
}
