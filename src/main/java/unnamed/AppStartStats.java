package unnamed;

/**
 * Durations of the app's start (ms), each -1 until the step that it times has run. init() starts a
 * launch at the application's creation; its stats are pending until the home page reports them
 * (and clears pendingStats).
 */
public final class AppStartStats {
    private static AppStartStats instance = new AppStartStats();
    public static AppStartStats pendingStats;

    public long startTime = System.currentTimeMillis();
    public boolean firstTimeLaunch;
    public long applicationExecDuration = -1L;
    public long oldIpcConnDuration = -1L;
    public long ipcConnDuration = -1L;
    public long splashActivityExecDuration = -1L;
    public long remoteSplashActivityExecDuration = -1L;
    public long homeLayoutDuration = -1L;
    public long launchAppDuration = -1L;
    public long accountStateDuration = -1L;
    public long agooStateDuration = -1L;
    public long businessStateDuration = -1L;
    public long crashLogStateDuration = -1L;
    public long downloadStateDuration = -1L;
    public long environmentStateDuration = -1L;
    public long fixStateDuration = -1L;
    public long htmlStateDuration = -1L;
    public long imStateDuration = -1L;
    public long netQualityStateDuration = -1L;
    public long netStateDuration = -1L;
    public long pullUpStateDuration = -1L;
    public long snsStateDuration = -1L;
    public long statServiceStateDuration = -1L;
    public long strictModeStateDuration = -1L;

    public static AppStartStats getInstance() {
        return instance;
    }

    /** A new launch starts now; its stats are the pending ones. */
    public static void init() {
        instance = new AppStartStats();
        pendingStats = instance;
    }
}
