package unnamed;

import android.os.Looper;
import android.os.SystemClock;

/**
 * The stats' thread facts: the looper the error code belongs to, and how long the stats have been
 * running in this process.
 */
final class ThreadUtils {
    private static final long start = SystemClock.elapsedRealtime();

    private ThreadUtils() {
    }

    static Looper getLooper() {
        return Looper.getMainLooper();
    }

    static long getElapsed() {
        return SystemClock.elapsedRealtime() - start;
    }
}
