package unnamed;

/**
 * Launch flags of this process. reportInitHome is raised by the first update, so that the home
 * reports its first show once.
 */
public final class LaunchState {
    public static boolean reportInitHome;
    private static boolean updated;

    private LaunchState() {
    }

    public static synchronized void update() {
        if (!updated) {
            updated = true;
            reportInitHome = true;
        }
    }
}
