/*
 * Bridges CustomDialog's confirm listener to a ConfirmCallback, and does nothing on confirm when
 * the wrapped callback is null.
 */
package unnamed;

final class ConfirmCallbackAdapter implements CustomDialog.OnConfirmListener {
    final ConfirmCallback callback;

    ConfirmCallbackAdapter(ConfirmCallback confirmCallback) {
        this.callback = confirmCallback;
    }

    @Override
    public final void onConfirm() {
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }
}
