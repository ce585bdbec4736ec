package unnamed;

/**
 * Where a displayed image came from.
 */
public final class LoadSource {
    public static final int NETWORK = 0;
    public static final int DISC_CACHE = 1;
    public static final int MEMORY_CACHE = 2;

    private LoadSource() {
    }
}
