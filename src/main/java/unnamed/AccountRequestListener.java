/*
 * Tracks the login manager's status around an account task: willRequest marks it logging in, and
 * callback sets it back to idle, then shows an error toast only for a failed task with a non-empty
 * message when showTip is set.
 */
package unnamed;

/** Listener of an account task; a failure is shown when showTip is set. */
public final class AccountRequestListener implements AsyncRequestListener<AccountConstants.ResultCode, String> {
    private final LoginManager manager;
    private final boolean showTip;

    public AccountRequestListener(LoginManager manager, boolean showTip) {
        this.manager = manager;
        this.showTip = showTip;
    }

    @Override
    public void callback(AccountConstants.ResultCode code, String message) {
        // This runs for every result code, so a success also ends the logging-in status.
        manager.status = AccountConstants.Status.IDLE;
        if (code == AccountConstants.ResultCode.FAIL && showTip && message != null && message.length() > 0) {
            ToastUtil.show(message, ToastUtil.ToastType.ERROR);
        }
    }

    @Override
    public void willCallback() {
    }

    @Override
    public void willRequest() {
        manager.status = AccountConstants.Status.LOGGING_IN;
    }
}
