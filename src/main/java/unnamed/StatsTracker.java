package unnamed;

/**
 * The statistics of pages that report through their own short forms (stat, statWithA2, track…);
 * each call is one StatisticsTracker line, so both end in the same record and upload. getLong reads
 * a value kept for a WA category (StatsFacade.putValue) .
 */
public final class StatsTracker {
    private static final StatsTracker INSTANCE = new StatsTracker();

    private StatsTracker() {
    }

    public static StatsTracker getInstance() {
        return INSTANCE;
    }

    public static StatsTracker get() {
        return INSTANCE;
    }

    public static long getLong(String category, String key) {
        return StatsFacade.getLong(category, key);
    }

    public String formatTime(long time) {
        return StatisticsTracker.getInstance().formatTime(time);
    }

    public void stat(String action, String a1) {
        StatisticsTracker.getInstance().stat(action, a1, "", "");
    }

    public void statWithA2(String action, String a1, String a2) {
        StatisticsTracker.getInstance().stat(action, a1, a2, "");
    }

    public void statWithA2A3(String action, String a1, String a2, String a3) {
        StatisticsTracker.getInstance().stat(action, a1, a2, a3);
    }

    public void track(String action, Object... fields) {
        StatisticsTracker.getInstance().track(action, fields);
    }

    public void trackAction(String line) {
        if (line != null && line.length() > 0) {
            StatisticsTracker.getInstance().trackRaw(line);
        }
    }

    public void trackEvent(String action, Object... fields) {
        StatisticsTracker.getInstance().trackEvent(action, fields);
    }

    public void addStat(String action, Object... fields) {
        StatisticsTracker.getInstance().addStat(action, fields);
    }

    public void addStatLine(String line) {
        StatisticsTracker.getInstance().addStatLine(line);
    }
}
