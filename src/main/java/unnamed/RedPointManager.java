package unnamed;

/**
 * The red point (new content) flag of the floating icon, read from the floating prefs when the
 * service starts (-1 when unset).
 */
public final class RedPointManager {

    private static final RedPointManager INSTANCE = new RedPointManager();
    public int redPointFlag = -1;

    private RedPointManager() {
    }

    public static RedPointManager getInstance() {
        return INSTANCE;
    }
}
