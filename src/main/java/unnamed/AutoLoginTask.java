package unnamed;

/** The network came back: the saved session is checked again. */
public final class AutoLoginTask implements Runnable {
    private final LoginManager manager;

    public AutoLoginTask(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AccountManager.getInstance().getAccountUtil().checkLoginStatus(false);
    }
}
