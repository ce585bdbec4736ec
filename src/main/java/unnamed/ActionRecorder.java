package unnamed;

/** Counts user actions (a share, a login) for the statistics of the day. */
public final class ActionRecorder {
    private ActionRecorder() {
    }

    public static void record(boolean success, String action) {
        StatisticsTracker.getInstance().track("action_" + action, success ? "y" : "n", "", "");
    }
}
