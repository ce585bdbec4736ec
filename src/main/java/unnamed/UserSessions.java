package unnamed;

import android.content.Context;

/**
 * Starts the user's session when the process starts: reads the saved account session and, when
 * one is kept, has its sid checked by the account server in the background (what
 * BackgroundLoginHandler's command 4 does); the result goes out as the account state.
 */
public final class UserSessions {
    private static final UserSessions INSTANCE = new UserSessions();
    private static volatile boolean initialized;
    private Context context;

    /** Gives the session of the current user. */
    public static final class Factory {
        public static UserSessions create() {
            return INSTANCE;
        }
    }

    public static UserSessions getInstance() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static int getUid() {
        return AccountUtil.getUcid();
    }

    public final UserSessions attach(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public final UserSessions with(Context context) {
        return attach(context);
    }

    public final synchronized void start() {
        if (initialized) {
            return;
        }
        initialized = true;
        AccountManager.getInstance().ensureLoaded();
        AccountManager.getInstance().getAccountUtil().checkLoginStatus(true);
    }
}
