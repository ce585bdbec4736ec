/*
 * Sends one statistics event per call, named by the type's action text, with all the parameters
 * flattened into one text.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * Reports a named event with its parameters (key=value pairs, in key order) to the statistics.
 */
public final class EventReporter {
    public enum EventType {
        DOWNLOAD_SETTINGS("download_settings");

        final String action;

        EventType(String action) {
            this.action = action;
        }
    }

    private EventReporter() {
    }

    public static void report(EventType type, Map<String, String> params) {
        StringBuilder fields = new StringBuilder();
        // Copying into a TreeMap sorts the keys whatever the caller's map order is: {b=2, a=1}
        // becomes "a=1&b=2", and an empty map gives an empty text.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (fields.length() > 0) {
                fields.append('&');
            }
            fields.append(entry.getKey()).append('=').append(entry.getValue());
        }
        StatisticsTracker.getInstance().addEvent(type.action, fields.toString());
    }
}
