package unnamed;

import android.content.Context;

/**
 * App-wide state shared by the account pages and the request code: the application context (set at
 * start by AppInitializer), the account names the login pages prefill, and the login flags.
 */
public final class AccountGlobals {
    public static Context appContext;
    public static Context context;
    public static boolean debug;

    public static String presetUcid = "";
    public static String lastLoginUcid = "";
    public static String pendingAccount = "";
    public static String lastAccount = "";
    public static String currentAccount = "";
    public static String prefillPhone = "";

    public static boolean recoverDisabled;
    public static boolean isGuest;
    public static boolean requestStarted;
    public static boolean needLogin;
    public static boolean initSuccess;
    public static boolean accountReady;
    public static int followedGameCount = -1;

    private AccountGlobals() {
    }
}
