package unnamed;

/**
 * Measurements and action counts sent with the statistics: recordValue keeps a named value for
 * the next upload (StatisticsTracker.put), record counts an action (a share, a login).
 */
public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void recordValue(String key, long value) {
        StatisticsTracker.getInstance().put(key, String.valueOf(value));
    }

    public static void record(boolean success, String action) {
        ActionRecorder.record(success, action);
    }
}
