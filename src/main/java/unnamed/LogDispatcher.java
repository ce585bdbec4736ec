package unnamed;

import android.util.Log;

/** Writes dispatched log lines to android.util.Log under the app's tag. */
public final class LogDispatcher {
    private LogDispatcher() {
    }

    /** A page's stats event: recorded like the StatInfo events of the other pages. */
    public static void post(cn.brivovia.library.stat.StatInfo event) {
        ShareHelper.report(event);
    }

    public static void dispatch(LogMessage message) {
        if (message == null) {
            return;
        }
        int p = message.mode;
        if (p < Log.VERBOSE || p > Log.ASSERT) {
            p = Log.DEBUG;
        }
        Log.println(p, Logger.TAG, message.text());
    }
}
