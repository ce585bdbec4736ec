/*
 * Process-wide singleton that holds the latest value recorded under each key as a string, in
 * first-insertion order. Every record is logged, and readers get a copy.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps named launch measurements (durations and flags) for the statistics upload.
 */
public final class LaunchAnalytics {
    private static final LaunchAnalytics INSTANCE = new LaunchAnalytics();
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    private LaunchAnalytics() {
    }

    public static LaunchAnalytics getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String key, long value) {
        record(key, String.valueOf(value));
    }

    public synchronized void record(String key, String value) {
        // A repeated key replaces its value but keeps its original position in the map.
        values.put(key, value);
        Logger.debug("LaunchAnalytics# " + key + "=" + value);
    }

    public synchronized Map<String, String> getValues() {
        // The copy is taken under the lock, so callers can iterate it while other threads keep
        // recording.
        return new LinkedHashMap<String, String>(values);
    }
}
