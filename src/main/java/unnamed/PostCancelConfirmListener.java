/*
 * Runs when the cancel-position dialog is confirmed. If the network is unavailable it stops after
 * a toast; otherwise it logs the event, shows loading and sends a forced deprive-position request
 * whose result goes to PostCancelResultListener.
 */
package unnamed;

final class PostCancelConfirmListener implements CustomDialog.OnConfirmListener {
    final MemberActionHandler owner;
    final long ucId;

    PostCancelConfirmListener(MemberActionHandler memberActionHandler, long j) {
        owner = memberActionHandler;
        ucId = j;
    }

    @Override
    public final void onConfirm() {
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            ToastUtil3.showToastRes(R.string.account_request_failed);
            return;
        }
        StatisticsTracker.getInstance().addEvent("btn_cfmcancelpost", "cygl_ptcy", String.valueOf(owner.guildId));
        owner.showLoading(R.string.guild_post_cancel_confirm_loading);
        // The member id is sent as a decimal string.
        new DeprivePositionRequest(owner.guildId, String.valueOf(ucId)).setForce(true).executeAsync(new PostCancelResultListener(this));
    }
}
