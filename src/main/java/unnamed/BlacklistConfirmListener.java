/*
 * Handles the two outcomes of the blacklist confirmation dialog that
 * RelationshipController.showBlacklistDialog opens. Confirming reads the target id from the
 * caller's bundle, records a statistics event and starts an asynchronous blacklist-add request
 * whose result goes to BlacklistAddCallback. Cancelling reports a failed result straight to the
 * caller's listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.BlacklistResult;

final class BlacklistConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final RelationshipController controller;
    final Bundle args;
    final String statA1;
    final String relation;
    final IResultListener relationListener;

    BlacklistConfirmListener(RelationshipController relationshipController, Bundle bundle, String statA1, String relation, IResultListener listener) {
        this.controller = relationshipController;
        this.args = bundle;
        this.statA1 = statA1;
        this.relation = relation;
        this.relationListener = listener;
    }

    @Override
    public final void onConfirm(boolean isChecked) {
        // A missing targetUcid key yields 0, and that 0 is what gets sent as the target id.
        long targetUcid = this.args.getLong("targetUcid");
        StatisticsTracker.getInstance().addEvent("btn_cfmblack", this.statA1, this.relation);
        new BlacklistAddRequest(targetUcid).executeAsync(new BlacklistAddCallback(this, targetUcid));
    }

    @Override
    public final void onCancel(boolean isChecked) {
        // Cancelling answers with a placeholder result (-1 codes, empty message) and result=false,
        // so the caller learns the dialog ended without any request being sent.
        BlacklistResult blacklistResult = new BlacklistResult(-1, "", -1);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_bundle_relationship_result", blacklistResult);
        bundle.putBoolean("result", false);
        if (this.relationListener != null) {
            this.relationListener.onResult(bundle);
        }
    }
}
