/*
 * Answers a confirm dialog. Confirming runs the controller's cancelFollow with the saved args and
 * listener. Cancelling reports a result=false Bundle with a -1 follow result.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

/**
 * Behaves the same as RetryFollowDialogListener: confirming calls cancelFollow, not a
 * blacklist call.
 */
final class RetryBlockDialogListener implements ConfirmDialog.ConfirmDialogListener {
    /**
     * The arguments of the first call, reused unchanged on confirm.
     */
    final Bundle args;
    final IResultListener listener;
    final RelationshipController manager;

    RetryBlockDialogListener(RelationshipController relationshipController, Bundle bundle, IResultListener iResultListener) {
        this.manager = relationshipController;
        this.args = bundle;
        this.listener = iResultListener;
    }

    @Override
    public final void onConfirm(boolean z) {
        // The dialog's boolean is ignored; cancelFollow alone decides what is reported.
        manager.cancelFollow(args, listener);
    }

    @Override
    public final void onCancel(boolean z) {
        // This is the same cancel shape the back key listeners send, so a dismissed dialog looks
        // like a pressed back key.
        FollowUserResult followUserResult = new FollowUserResult(-1, "", -1);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_bundle_relationship_result", followUserResult);
        bundle.putBoolean("result", false);
        // A null listener is allowed; then cancelling reports nothing.
        if (listener != null) {
            listener.onResult(bundle);
        }
    }
}
