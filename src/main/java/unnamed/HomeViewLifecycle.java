package unnamed;

/**
 * Counts the home tab views that are attached, so that others can ask whether the home is shown.
 */
public final class HomeViewLifecycle {
    private static int attached;

    private HomeViewLifecycle() {
    }

    public static synchronized void attach() {
        attached++;
    }

    public static synchronized void detach() {
        if (attached > 0) {
            attached--;
        }
    }

    public static synchronized boolean isAttached() {
        return attached > 0;
    }
}
