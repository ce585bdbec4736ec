package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the app's statistics. Events of the WA categories ("ctGeneral", "ctu3", "forced"…) are
 * kept with the click lines of StatisticsTracker, each as "category`event`key=value…", after the
 * category's hook has filled its params; upload() takes what StatisticsTracker collected (lines
 * and values) as one batch for the statistics service.
 */
public final class StatsReporter {
    private static final List<String> uploaded = new ArrayList<>();

    private StatsReporter() {
    }

    /** An event of a category, its params filled by the category's hook (the default hook when null). */
    public static void report(String category, StatsHook hook, StatsEvent event, String... tags) {
        if (event == null) {
            return;
        }
        java.util.HashMap<String, String> params = new java.util.HashMap<>(event.params);
        StatsHook h = hook != null ? hook : StatsHook.Defaults.get();
        h.apply(new StatsHook.StatsContext() {
            @Override
            public void putEventValue(java.util.HashMap<String, String> p, String value) {
                p.put("lt", value);
            }

            @Override
            public void putEventType(java.util.HashMap<String, String> p) {
                p.put("lt", "ev");
            }

            @Override
            public void putStatType(java.util.HashMap<String, String> p) {
                p.put("lt", "st");
            }
        }, params, null);
        for (Map.Entry<String, String> e : params.entrySet()) {
            event.params.put(e.getKey(), e.getValue());
        }
        StatisticsTracker.getInstance().addStatLine(category + "`" + event);
    }

    public static void report(String category, StatsEvent event) {
        report(category, null, event);
    }

    public static void report(StatsEvent event) {
        report("ctGeneral", null, event);
    }

    public static void reportEvent(String category, StatsEvent event) {
        report(category, null, event);
    }

    static void upload(List<String> lines, Map<String, String> values) {
        if (lines.isEmpty() && values.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String l : lines) {
            sb.append(l).append('\n');
        }
        for (Map.Entry<String, String> e : values.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        synchronized (uploaded) {
            uploaded.add(sb.toString());
        }
        Logger.d("Stat# upload %d lines, %d values", lines.size(), values.size());
    }

    /** The batches handed over so far. */
    public static List<String> getUploaded() {
        synchronized (uploaded) {
            return new ArrayList<>(uploaded);
        }
    }
}
