package unnamed;

/**
 * A piece of work that the floating window service hands to TaskExecutor.
 */
public interface ServiceTask {
    void execute();
}
