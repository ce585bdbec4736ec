/*
 * Confirm handler for the dialog FollowCallback shows on error 5006405. On confirm it logs a stat
 * event and calls followUser again with the original args and listener plus true. Cancel does
 * nothing.
 */
package unnamed;

final class UnblockConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final FollowCallback outer;
    final String statKey;

    UnblockConfirmListener(FollowCallback followCallback, String str) {
        this.outer = followCallback;
        this.statKey = str;
    }

    @Override 
    public final void onConfirm(boolean z) {
        StatisticsTracker.getInstance().trackEvent("btn_cancelblack", statKey);
        // The true flag is the only difference from the first follow call; args and listener come
        // from the FollowCallback.
        outer.manager.followUser(outer.args, outer.listener, true);
    }

    @Override 
    public final void onCancel(boolean z) {
    }
}
