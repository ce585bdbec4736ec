/*
 * Confirm listener for an action dialog that passes the message box activity to
 * MessageBoxActivity.forceCloseIm.
 */
package unnamed;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;

public final class MessageBoxActionCallback
        implements ActionDialog.OnConfirmListener {

    final MessageBoxActivity activity;

    public MessageBoxActionCallback(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        MessageBoxActivity.forceCloseIm(activity);
    }
}
