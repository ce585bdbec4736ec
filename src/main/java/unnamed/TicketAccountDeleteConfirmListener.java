/*
 * Listener for the delete confirmation dialog on the ticket login page. Confirming removes the
 * account at the stored position, using the fragment and both lists of the callback that opened
 * the dialog. Cancelling does nothing.
 */
package unnamed;

import cn.brivovia.account.pages.AccountTicketLoginFragment;

final class TicketAccountDeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final TicketAccountListCallback parent;
    final int position;

    TicketAccountDeleteConfirmListener(TicketAccountListCallback parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onConfirm(boolean confirmed) {
        AccountTicketLoginFragment.removeAccount(this.parent.fragment, this.parent.accounts, position, this.parent.items);
    }

    @Override
    public final void onCancel(boolean cancelled) {
        // No action needed
    }
}
