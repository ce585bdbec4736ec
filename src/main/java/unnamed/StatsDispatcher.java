package unnamed;

/** Sends a web view's statistics event under the u3 category. */
public final class StatsDispatcher {
    private StatsDispatcher() {
    }

    public static void sendStats(StatsEvent event) {
        StatsReporter.report("ctu3", event);
    }
}
