package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps named launch measurements (durations and flags) for the statistics upload.
 */
public final class Analytics2 {
    private static final Analytics2 INSTANCE = new Analytics2();
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    private Analytics2() {
    }

    public static Analytics2 getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String key, long value) {
        record(key, String.valueOf(value));
    }

    public synchronized void record(String key, String value) {
        values.put(key, value);
        Logger.debug("Analytics2# " + key + "=" + value);
    }

    public synchronized Map<String, String> getValues() {
        return new LinkedHashMap<String, String>(values);
    }
}
