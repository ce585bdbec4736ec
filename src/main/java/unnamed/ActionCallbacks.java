package unnamed;

/**
 * Callbacks of the dialogs' action (positive) button.
 */
public final class ActionCallbacks {
    /** Called when the dialog's action button is pressed. */
    public interface Callback extends CustomDialog.OnConfirmListener {
        void onAction();

        @Override
        default void onConfirm() {
            onAction();
        }
    }

    private ActionCallbacks() {
    }
}
