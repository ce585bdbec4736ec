package unnamed;

/**
 * Reports the statistics events of IM notifications with the push core events.
 */
final class ImStatsReporter {
    private ImStatsReporter() {
    }

    static void report(StatsEvent event) {
        AgooStats.sendCoreEvent(event);
    }
}
