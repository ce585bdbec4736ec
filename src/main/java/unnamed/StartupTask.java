package unnamed;

/**
 * A step queued to run once the startup sequence reaches it, or to be cancelled instead.
 */
public interface StartupTask {
    void execute();

    void cancel();
}
