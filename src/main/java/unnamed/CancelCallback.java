/*
 * Adapts a dialog's cancel event to a result callback: cancelling reports Boolean false, the
 * counterpart of the true that ResendConfirmCallback sends on confirm.
 */
package unnamed;

import cn.brivovia.im.biz.chat.ChatFragment;

public final class CancelCallback implements CustomDialog.DialogListener {
    final ChatFragment.ViewsCallback parent;
    final Callback callback;

    public CancelCallback(ChatFragment.ViewsCallback viewsCallback, Callback callback) {
        this.parent = viewsCallback;
        this.callback = callback;
    }

    @Override
    public final void onCancelled() {
        this.callback.onCompleted(Boolean.valueOf(false));
    }
}
