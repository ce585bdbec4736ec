package unnamed;

/**
 * What ForegroundLoginHandler.checkLogin waits with while a login is running: a login that ends
 * well answers the page's callback; one that fails opens the login page for it.
 */
public final class LoginWaitCallback implements LoginStatusCallback {
    private final ForegroundLoginHandler handler;
    private final LoginCallback out;
    private final String from;

    public LoginWaitCallback(ForegroundLoginHandler handler, LoginCallback out, String from) {
        this.handler = handler;
        this.out = out;
        this.from = from;
    }

    @Override
    public final void onLoginResult(int status, int sidError) {
        onStatus(status, sidError);
    }

    @Override
    public final void onStatus(int status, int sidError) {
        Logger.info("ForegroundLoginHandler# wait login status:" + status + ", sidError:" + sidError + ", from:" + from);
        if (status == 2) {
            return;
        }
        if (handler.loadingDialog != null && handler.loadingDialog.isShowing()) {
            UiHelper.dismissDialogSafely(handler.loadingDialog);
        }
        if (status == 1) {
            ForegroundLoginHandler.callResult(out, 1, "login success");
        } else {
            ForegroundLoginHandler.reportBackgroundLogin("1");
            LoginManager.getInstance().login(out);
        }
    }
}
