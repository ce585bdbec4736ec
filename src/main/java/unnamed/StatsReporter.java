package unnamed;

import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Sends the app's statistics. Events of the WA categories ("ctGeneral", "ctu3", "forced"…) are
 * kept with the click lines of StatisticsTracker, each as "category`event`key=value…", after the
 * category's hook has filled its params; upload() posts what StatisticsTracker collected (lines
 * and values) as one batch to the statistics service.
 */
public final class StatsReporter {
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

    /**
     * Posts the batch, gzipped, to the statistics address (Timing.UPLOAD_URL, through the
     * backend setting): at once off the main thread (the exit hands its rest over so), else on the
     * background pool.
     */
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
        final String batch = sb.toString();
        Logger.d("Stat# upload %d lines, %d values", lines.size(), values.size());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TaskRunner.runInBackground(new Runnable() {
                @Override
                public void run() {
                    post(batch);
                }
            });
        } else {
            post(batch);
        }
    }

    private static void post(String batch) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServiceFactory.resolve(Timing.UPLOAD_URL)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            connection.setRequestProperty("Content-Encoding", "gzip");
            try (GZIPOutputStream out = new GZIPOutputStream(connection.getOutputStream())) {
                out.write(batch.getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.w("Stat# upload answered %d", code);
            }
        } catch (IOException e) {
            Logger.w("Stat# upload failed: %s", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
