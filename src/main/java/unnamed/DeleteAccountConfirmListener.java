/*
 * Confirm-dialog listener bound to one dropdown position. Confirming removes that account through
 * ImLoginWindow.removeAccount, using the owner callback's two lists; cancelling does nothing.
 */
package unnamed;

final class DeleteAccountConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final AccountItemCallback owner;
    final int position;

    DeleteAccountConfirmListener(AccountItemCallback accountItemCallback, int position) {
        super();
        owner = accountItemCallback;
        this.position = position;
    }

    public final void onCancel(boolean paramBoolean) {
    }

    public final void onConfirm(boolean paramBoolean) {
        ImLoginWindow.removeAccount(owner.loginWindow, owner.accounts, position, owner.accountList);
    }
}
