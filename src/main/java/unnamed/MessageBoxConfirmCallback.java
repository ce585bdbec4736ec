/*
 * On confirm, calls MessageBoxActivity.openGuildHome, which takes no activity argument, and then
 * finishes the message box activity.
 */
package unnamed;

import cn.brivovia.gamemanager.activity.MessageBoxActivity;

/**
 * 回调选项
 */
public final class MessageBoxConfirmCallback
        implements ActionDialog.OnConfirmListener {

    final MessageBoxActivity activity;

    public MessageBoxConfirmCallback(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        MessageBoxActivity.openGuildHome();
        activity.finish();
    }
}
