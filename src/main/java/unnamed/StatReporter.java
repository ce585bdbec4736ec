package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The statistics service of the app's process: from start() on, what StatisticsTracker collected
 * is handed over every FLUSH_INTERVAL_MS; stop() (the app exits) hands over the rest.
 */
public final class StatReporter {
    static final long FLUSH_INTERVAL_MS = 5 * 60 * 1000L;
    private static Handler handler;
    private static final Runnable FLUSH = new Runnable() {
        @Override
        public void run() {
            StatisticsTracker.getInstance().flush();
            if (handler != null) {
                handler.postDelayed(this, FLUSH_INTERVAL_MS);
            }
        }
    };

    private StatReporter() {
    }

    public static synchronized void start(Context context) {
        if (handler != null) {
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(FLUSH, FLUSH_INTERVAL_MS);
    }

    public static synchronized void stop() {
        if (handler != null) {
            handler.removeCallbacks(FLUSH);
            handler = null;
        }
        StatisticsTracker.getInstance().flush();
    }
}
