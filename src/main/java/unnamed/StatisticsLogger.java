package unnamed;

/**
 * Statistics of the profile-fill page: each event carries the type of entry the page was opened
 * from (its "type" argument) as a1; a check that fails is logged with its error code.
 */
public final class StatisticsLogger {
    private StatisticsLogger() {
    }

    public static void log(String action, int fromType) {
        StatisticsTracker.getInstance().track(action, String.valueOf(fromType), "", "");
    }

    public static void log(String action, int fromType, String a2) {
        StatisticsTracker.getInstance().track(action, String.valueOf(fromType), a2, "");
    }

    /** A name check that failed: "basicinformationerror`type`code". */
    public static void log(int fromType, int errorCode) {
        StatisticsTracker.getInstance().track("basicinformationerror", String.valueOf(fromType), String.valueOf(errorCode), "");
    }

    public static void logEvent(String action, int fromType) {
        log(action, fromType);
    }
}
