package unnamed;

/** Runs once the account client's init succeeded: the account module is ready. */
public final class InitHooks {
    public static void onSuccess() {
        AccountGlobals.accountReady = true;
    }
}
