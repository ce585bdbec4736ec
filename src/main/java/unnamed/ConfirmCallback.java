/*
 * Single-method hook that runs when the user confirms an approval error dialog.
 */
package unnamed;

public interface ConfirmCallback {
    void onConfirm();
}
