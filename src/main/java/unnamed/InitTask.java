package unnamed;

/**
 * The account client's init, off the main thread: reads the kept session; the listener gets the
 * result through InitController.finishInit.
 */
public final class InitTask implements Runnable {
    private final AsyncRequestListener<AccountConstants.ResultCode, String> listener;

    public InitTask(AsyncRequestListener<AccountConstants.ResultCode, String> listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            AccountManager.getInstance().ensureLoaded();
            AccountGlobals.initSuccess = true;
        } catch (RuntimeException e) {
            AccountLogger.error("InitTask", "run", e.getMessage());
            AccountGlobals.initSuccess = false;
        }
        InitController.finishInit(listener);
    }
}
