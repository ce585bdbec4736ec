/*
 * Answers the transfer confirmation dialog that PhoneVerifyPanel opens for one ucid.
 */
package unnamed;

final class UcidDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final int ucid;
    final PhoneVerifyPanel owner;

    UcidDialogListener(PhoneVerifyPanel phoneVerifyPanel, int ucid) {
        this.owner = phoneVerifyPanel;
        this.ucid = ucid;
    }

    @Override
    public final void onConfirm(boolean checked) {
        // Confirm registers a TransferMessageRequest with LoginManager for a LoginRequest whose
        // target is the ucid as a decimal string (42 gives "42"), then notifies the panel's
        // listener.
        LoginRequest loginRequest = new LoginRequest(1);
        loginRequest.title = this.owner.app.getString(R.string.cancel);
        loginRequest.channel = "uc";
        loginRequest.source = "floatview";
        loginRequest.target = Integer.toString(this.ucid);
        LoginManager.getInstance().setCallback(new TransferMessageRequest(this, loginRequest));
        this.owner.listener.onTransferConfirmed();
    }

    @Override
    public final void onCancel(boolean checked) {
        // Clearing both fields fires the panel's TextWatcher, which disables submit before
        // onCancelled is called.
        this.owner.phoneInput.setText("");
        this.owner.codeInput.setText("");
        this.owner.listener.onCancelled();
    }
}
