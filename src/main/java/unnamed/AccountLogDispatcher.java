package unnamed;

import android.util.Log;

public final class AccountLogDispatcher {
    public static void info(String tag, String method, String detailMessage) {
        // Tag-based helpers build "tag#method'detail", and log then prefixes "Account#", so
        // info("A","m","x") dispatches "Account#A#m'x" at Log.INFO through a LogMessage handed to
        // LogDispatcher.
        log(Log.INFO, tag + "#" + method + "'" + detailMessage);
    }

    public static void debug(String tag, String method, String detailMessage) {
        log(Log.DEBUG, tag + "#" + method + "'" + detailMessage);
    }

    public static void debugMessage(String message) {
        // The literal 3 is the same value as Log.DEBUG.
        log(3, message);
    }

    public static void warn(String tag, String method, String detailMessage) {
        log(Log.WARN, tag + "#" + method + "'" + detailMessage);
    }

    public static void warning(String tag, String method, String detailMessage) {
        log(Log.WARN, tag + "#" + method + "'" + detailMessage);
    }

    public static void error(String tag, String method, String detailMessage) {
        log(Log.ERROR, tag + "#" + method + "'" + detailMessage);
    }

    /**
     * objList is passed unchanged into the LogMessage; the tag-based helpers pass none.
     */
    public static void log(int mode, String message, Object... objList) {
        final String TAG = "Account";
        message = TAG + "#" + message;

        LogMessage logMessage = new LogMessage(mode, message, objList);
        LogDispatcher.dispatch(logMessage);
    }
}
