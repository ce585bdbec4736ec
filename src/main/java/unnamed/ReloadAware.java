package unnamed;

/**
 * A feed tab that can be asked to load again: at once when forced, otherwise when it is next
 * shown.
 */
public interface ReloadAware {
    void requestReload(boolean force);
}
