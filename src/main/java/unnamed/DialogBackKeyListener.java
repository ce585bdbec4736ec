/*
 * Back key handler for a confirm dialog. It reports a cancelled follow result (code and state -1,
 * empty message, result=false) to the optional listener, with the same code as BackKeyListener.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

final class DialogBackKeyListener implements ConfirmDialog.KeyDownListener {
    final IResultListener listener;
    final RelationshipController manager;

    DialogBackKeyListener(RelationshipController relationshipController, IResultListener iResultListener) {
        this.manager = relationshipController;
        this.listener = iResultListener;
    }

    @Override
    public final boolean onKeyPressed(int i) {
        // Returning false in both branches leaves the back key unconsumed, so the dialog still
        // closes itself.
        if (i == KeyEvent.KEYCODE_BACK) {
            // These -1 and empty values are the ones the retry dialog listeners send on cancel, so
            // receivers handle a single cancel shape.
            FollowUserResult followUserResult = new FollowUserResult(-1, "", -1);
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_bundle_relationship_result", followUserResult);
            bundle.putBoolean("result", false);
            // A null listener is allowed; the back key then triggers no report.
            if (listener != null) {
                listener.onResult(bundle);
            }
            return false;
        }
        return false;
    }
}
