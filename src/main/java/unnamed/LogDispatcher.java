package unnamed;

import android.util.Log;

/** Writes dispatched log lines to android.util.Log under the app's tag. */
public final class LogDispatcher {
    private LogDispatcher() {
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
