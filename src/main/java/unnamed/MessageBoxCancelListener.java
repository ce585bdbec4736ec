/*
 * When the dialog is cancelled, calls MessageBoxActivity.forceCloseIm with the activity, the same
 * action MessageBoxActionCallback takes on confirm.
 */
package unnamed;

import android.content.DialogInterface;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;

/**
 * 取消
 */
public final class MessageBoxCancelListener
        implements DialogInterface.OnCancelListener {

    final MessageBoxActivity activity;

    public MessageBoxCancelListener(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        MessageBoxActivity.forceCloseIm(activity);
    }
}
