/*
 * Finishes the message box activity whenever its dialog is dismissed, whether by a button, by
 * cancelling or from code, the same as MessageBoxDismissFinisher.
 */
package unnamed;

import android.content.DialogInterface;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;

/**
 * 关闭后响应的事件
 */
public final class MessageBoxDismissCloser
        implements DialogInterface.OnDismissListener {

    final MessageBoxActivity activity;

    public MessageBoxDismissCloser(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
