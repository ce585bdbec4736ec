/*
 * Dismiss listener that ends the message box activity, so the activity does not stay open after
 * its dialog has closed.
 */
package unnamed;

import android.content.DialogInterface;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;

/**
 * MessageBoxActivity Dismiss监听事件，finish Activity
 */
public final class MessageBoxDismissFinisher
        implements DialogInterface.OnDismissListener {

    final MessageBoxActivity activity;

    public MessageBoxDismissFinisher(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
