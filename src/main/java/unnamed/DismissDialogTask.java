/*
 * Closes a loading dialog when run, skipping a null or hidden one.
 */
package unnamed;

/** Dismisses the dialog if it shows. */
final class DismissDialogTask implements Runnable {
    private final LoadingDialog dialog;

    DismissDialogTask(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // A failed dismiss is only logged as a warning, so the exception does not leave
                // run.
                AccountLogger.warn("UiHelper", "dismissDialog", e.getMessage());
            }
        }
    }
}
