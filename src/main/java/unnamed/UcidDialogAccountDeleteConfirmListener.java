package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

/**
 * 
 * @description removes the account once deletion is confirmed
 */
final class UcidDialogAccountDeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    final UcidDialogAccountListCallback parent;
    final int index;
    
    UcidDialogAccountDeleteConfirmListener(UcidDialogAccountListCallback parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public final void onCancel(boolean check) {}

    /**
     * Removes the entry at the index captured when the dialog opened. Cancelling does nothing.
     */
    @Override
    public final void onConfirm(boolean check) {
        AccountUcidLoginDialogPage.removeAccountAt(parent.page, parent.accounts, index, parent.items);
    }
}
