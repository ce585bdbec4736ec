/*
 * Every answer first clears the handler's backgroundLoggingIn flag and, for a call made with
 * showLoading, closes the loading dialog the handler holds; an empty answer is reported and passed
 * on as status -1, code -1.
 */
package unnamed;

import android.os.Bundle;

/**
 * Gets the answer of the background login that ForegroundLoginHandler started (cmd 3) and hands
 * its status and sid code to the waiting consumer.
 */
public final class BackgroundLoginCallback implements BusinessCallback {
    private final ForegroundLoginHandler handler;
    private final LoginStatusCallback consumer;
    /**
     * Only checked for null here: it picks "1" or "0" for the report of an empty answer.
     */
    private final LoginCallback out;
    private final boolean showLoading;

    public BackgroundLoginCallback(ForegroundLoginHandler handler, LoginStatusCallback consumer, LoginCallback out,
                                   boolean showLoading) {
        this.handler = handler;
        this.consumer = consumer;
        this.out = out;
        this.showLoading = showLoading;
    }

    @Override
    public final void onCallback(Bundle bundle) {
        // Cleared first, on every path, the empty answer included.
        handler.backgroundLoggingIn = false;
        if (showLoading && handler.loadingDialog != null && handler.loadingDialog.isShowing()) {
            UiHelper.dismissDialogSafely(handler.loadingDialog);
        }
        if (bundle == null) {
            Logger.info("ForegroundLoginHandler# background login returned no result");
            ForegroundLoginHandler.reportBackgroundLogin(out != null ? "1" : "0");
            if (consumer != null) {
                // The empty answer reaches the consumer through the same call as a parsed one,
                // with -1 for both values.
                consumer.onStatus(-1, -1);
            }
            return;
        }
        // A missing key reads as 0, since Bundle.getInt defaults to 0.
        int status = bundle.getInt("bundle_login_status");
        int code = bundle.getInt("bundle_reacquire_sid_code");
        Logger.info("ForegroundLoginHandler# background login result status:" + status + ", code:" + code);
        if (consumer != null) {
            consumer.onStatus(status, code);
        }
    }
}
