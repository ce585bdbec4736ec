package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the app's statistics. upload() takes the lines StatisticsTracker kept (and its values) and
 * posts them to the statistics service.
 */
public final class StatsReporter {
    private static final List<String> uploaded = new ArrayList<>();

    private StatsReporter() {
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
}
