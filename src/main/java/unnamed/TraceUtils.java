package unnamed;

import android.os.Build;
import android.os.Trace;

/**
 * android.os.Trace exists only from API 18. Lower levels skip tracing.
 */
public final class TraceUtils {
    public static void beginTrace(String sectionName) {
        if (Build.VERSION.SDK_INT >= 18) {
            Trace.beginSection(sectionName);
        }

    }

    public static void endTrace() {
        if (Build.VERSION.SDK_INT >= 18) {
            Trace.endSection();
        }

    }
}
