/*
 * Answers a confirm dialog shown during login. Confirming tracks "1", sets stat a1 to gz_qh and
 * logs in again through AccountSession. Cancelling tracks "0" and notifies LoginManager's callback
 * with an empty message.
 */
package unnamed;

final class ChangeUcidDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final LoginRequest holder;

    ChangeUcidDialogListener(LoginRequest callback) {
        holder = callback;
    }

    @Override
    public final void onConfirm(boolean show_cb) {
        StatisticsTracker.getInstance().trackEvent("btn_changeucid", holder.getStatA1(), "1", "");
        // Set after tracking, so the event above still reports the earlier a1 value.
        holder.statInfo.a1 = "gz_qh";
        AccountSession.performLogin(holder);
    }

    @Override
    public final void onCancel(boolean show_cb) {
        StatisticsTracker.getInstance().trackEvent("btn_changeucid", holder.getStatA1(), "0", "");
        LoginManager.getInstance().notifyCallback(true, "", null);
    }
}
