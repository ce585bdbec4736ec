package unnamed;

import android.util.Log;

/**
 * Log lines of the account module: tag, method, then the message.
 */
public final class AccountLogger {
    private static final String TAG = "Account";

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(" # ");
            }
            sb.append(part);
        }
        return sb.toString();
    }

    public static void debug(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void debugMessage(String message) {
        Log.d(TAG, message);
    }

    public static void info(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void log(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void warn(Object... parts) {
        Log.w(TAG, join(parts));
    }

    public static void warning(Object... parts) {
        Log.w(TAG, join(parts));
    }

    public static void error(Object... parts) {
        Log.e(TAG, join(parts));
    }
}
