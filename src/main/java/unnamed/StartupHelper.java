package unnamed;

/**
 * The state of the startup sequence: its type (1 waits for the first tab switch before it ends),
 * the discovery mode (1 shows users, otherwise games), and whether it is prepared and finished.
 */
public final class StartupHelper {
    private static final StartupHelper INSTANCE = new StartupHelper();
    private static int startupType;
    private static int mode;
    private static boolean prepared;
    private static boolean finished;

    private StartupHelper() {
    }

    public static StartupHelper getInstance() {
        return INSTANCE;
    }

    public static synchronized void prepare() {
        prepared = true;
    }

    /** Ends the startup sequence; it has to be prepared first. */
    public static synchronized void finish() {
        if (prepared) {
            finished = true;
        }
    }

    public static synchronized boolean isFinished() {
        return finished;
    }

    public static synchronized int getStartupType() {
        return startupType;
    }

    public static synchronized void setStartupType(int type) {
        startupType = type;
    }

    public static synchronized int getMode() {
        return mode;
    }

    public static synchronized void setMode(int value) {
        mode = value;
    }
}
