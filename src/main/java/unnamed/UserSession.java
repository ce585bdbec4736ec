package unnamed;

/**
 * The current user's session as the push, web and IM code reads it.
 */
public final class UserSession {
    public static final String TAG = "UserSession";
    public static final String tag = TAG;
    public static String userId = "";
    public static String sessionKey = "";

    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    /** The session of a logged-in user, else null. */
    public static UserSession getCurrent() {
        return AccountUtil.isLoggedIn() ? INSTANCE : null;
    }

    public static void ensureInitialized() {
        refresh();
    }

    public static void sync() {
        refresh();
    }

    /** Copies the account session into userId and sessionKey. */
    public static void refresh() {
        AccountManager.getInstance().ensureLoaded();
        if (AccountUtil.isLoggedIn()) {
            userId = String.valueOf(AccountUtil.getUcid());
            sessionKey = AccountUtil.getSid();
        } else {
            userId = "";
            sessionKey = "";
        }
    }

    public final int getUcid() {
        return AccountUtil.getUcid();
    }

    public final String getSid() {
        return AccountUtil.getSid();
    }
}
