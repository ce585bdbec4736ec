/*
 * Confirm listener for the account delete dialog. It removes the account whose index was captured
 * when the dialog was opened.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

/**
 * 
 * @description removes the account once deletion is confirmed
 */
final class TicketDialogAccountDeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    final TicketDialogAccountListCallback parent;
    final int index;
    
    TicketDialogAccountDeleteConfirmListener(TicketDialogAccountListCallback parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    /**
     * Cancelling leaves the list unchanged, and the check flag is ignored.
     */
    @Override
    public final void onCancel(boolean check) {}

    @Override
    public final void onConfirm(boolean check) {
        AccountTicketLoginDialogPage.removeAccountAt(parent.page, parent.accounts, index, parent.items);
    }

}
