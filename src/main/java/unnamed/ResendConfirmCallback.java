/*
 * Confirm listener for a dialog: confirming reports Boolean true to the stored callback, the
 * counterpart of the false that CancelCallback sends on cancel.
 */
package unnamed;

import cn.brivovia.im.biz.chat.ChatFragment;

public final class ResendConfirmCallback implements CustomDialog.OnConfirmListener {
    final ChatFragment.ViewsCallback parent;
    final Callback callback;

    public ResendConfirmCallback(ChatFragment.ViewsCallback viewsCallback, Callback callback) {
        this.parent = viewsCallback;
        this.callback = callback;
    }

    @Override
    public final void onConfirm() {
        this.callback.onCompleted(Boolean.valueOf(true));
    }
}
