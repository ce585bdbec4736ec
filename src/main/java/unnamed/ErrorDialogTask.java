/*
 * Runs on the UI thread and shows a confirm dialog about a failed picture. The dialog names the
 * picture by its original 1-based number and gives the error text, and ErrorDialogListener
 * receives the user's choice.
 */
package unnamed;

final class ErrorDialogTask implements Runnable {
    final ForumSubmitter task;
    final int index;
    final String errorMessage;

    ErrorDialogTask(final ForumSubmitter srcTask, final int errorIndex, final String errorString) {
        this.task = srcTask;
        this.index = errorIndex;
        this.errorMessage = errorString;
    }

    @Override
    public final void run() {
        // Nothing is shown once the activity is gone or finishing, so the submission stops here
        // without calling the callback.
        if (this.task.activity != null && !this.task.activity.isFinishing()) {
            ConfirmDialog requstDialog = new ConfirmDialog(this.task.activity, true);
            requstDialog.setTitle(this.task.app.getString(R.string.neeed_login));
            requstDialog.setMessageTag((Object) "EXIT");
            requstDialog.setCancelText(this.task.app.getString(R.string.cancel));
            requstDialog.setConfirmText(this.task.app.getString(R.string.continue_sendthem));
            requstDialog.setMessage(this.task.app.getString(R.string.compress_pic_error_confirm, (this.index + 1) + this.task.removedCount, this.errorMessage));
            requstDialog.listener = new ErrorDialogListener(this);
            requstDialog.showWithOptions(true, false);
        }
    }
}
