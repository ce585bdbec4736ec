/*
 * Listener for the delete confirmation dialog on the UCID login page. Confirming removes the
 * account at the stored position, using the fragment and lists of the callback that opened the
 * dialog. Cancelling does nothing.
 */
package unnamed;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

final class UcidAccountDeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final UcidAccountListCallback parent;
    final int position;

    UcidAccountDeleteConfirmListener(UcidAccountListCallback parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onConfirm(boolean confirmed) {
        AccountUcidLoginFragment.removeAccount(this.parent.fragment, this.parent.accounts, position, this.parent.items);
    }

    @Override
    public final void onCancel(boolean cancelled) {
        // No action needed
    }
}
