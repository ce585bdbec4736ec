package unnamed;

/**
 * The page and the action that a pull-up (the app opened from a floating window on one of its
 * pages, "cn.brivovia.gamemanager.action.PULLUP") names.
 */
public final class PullUpParams {

    /** The page to open. */
    public enum Target {
        create_group
    }

    /** What to do there. */
    public enum Action {
        create
    }

    private PullUpParams() {
    }
}
