package unnamed;

/**
 * Records one statistics line: an action with its value and an optional extra field.
 */
public final class StatisticsValueTracker {
    private StatisticsValueTracker() {
    }

    public static void track(String action, String value, Object extra) {
        if (extra == null) {
            StatisticsTracker.getInstance().addStat(action, value);
        } else {
            StatisticsTracker.getInstance().addStat(action, value, extra);
        }
    }
}
