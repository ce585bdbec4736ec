/*
 * Back key listener for a confirm dialog: when the back key is pressed, it reports a cancelled
 * follow result to the caller's listener, then leaves the key for the dialog to handle.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

final class BackKeyListener implements ConfirmDialog.KeyDownListener {
    final IResultListener listener;
    final RelationshipController manager;

    BackKeyListener(RelationshipController relationshipController, IResultListener iResultListener) {
        this.manager = relationshipController;
        this.listener = iResultListener;
    }

    @Override
    public final boolean onKeyPressed(int i) {
        // Both branches return false, so the back key is never consumed and the dialog still
        // handles it.
        if (i == KeyEvent.KEYCODE_BACK) {
            // The result uses -1 for the code and the state and an empty message. This is the same
            // shape the retry dialog listeners send on cancel, so receivers see one form of
            // cancellation.
            FollowUserResult followUserResult = new FollowUserResult(-1, "", -1);
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_bundle_relationship_result", followUserResult);
            bundle.putBoolean("result", false);
            // A null listener is allowed; then nothing is reported.
            if (listener != null) {
                listener.onResult(bundle);
            }
            return false;
        }
        return false;
    }
}
