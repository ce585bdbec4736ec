package unnamed;

/**
 * Sends the statistics that are waiting, through the statistics tracker.
 */
public final class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void flush() {
        StatisticsTracker.getInstance().flush();
    }
}
