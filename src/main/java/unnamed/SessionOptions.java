package unnamed;

/**
 * What a stats session is opened with: the hook of the category that reports (StatsHook), or none.
 */
public interface SessionOptions {
}
