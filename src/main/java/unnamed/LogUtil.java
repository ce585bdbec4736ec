package unnamed;

/** Error logging without a message: logs where it was called from. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void error() {
        Logger.logError();
    }
}
