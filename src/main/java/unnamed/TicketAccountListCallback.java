/*
 * Handles actions from the saved account dropdown on the ticket login page. Action 0 asks for
 * confirmation before deleting the account at the given position, and reuses one ConfirmDialog
 * kept on the fragment. Action 1 fills the account field from the chosen item, closes the dropdown
 * and turns the arrow back down.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.brivovia.account.pages.AccountTicketLoginFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TicketAccountListCallback implements ItemCallback {
    final AccountTicketLoginFragment fragment;
    /**
     * Raw maps keyed by Integer; key 1 holds the account text shown in the delete prompt.
     */
    final ArrayList accounts;
    /**
     * Holds AccountInfo entries, read by index when an account is picked.
     */
    final List items;

    public TicketAccountListCallback(AccountTicketLoginFragment fragment, ArrayList accounts, List items) {
        this.fragment = fragment;
        this.accounts = accounts;
        this.items = items;
    }

    @Override
    public final void callback(Object action, Object data) {
        // For both actions, data is the row position as an Integer; any other action value is
        // ignored.
        switch ((Integer) action) {
            case 0:
                int position = (Integer) data;
                String message = String.format("确定要删除账号%s?", (String) ((HashMap) this.accounts.get(position)).get(Integer.valueOf(1)));

                // The dialog is created once and stored on the fragment, so later deletes reuse it
                // and only reset its texts and listener.
                if (AccountTicketLoginFragment.getTicketSession(this.fragment) == null) {
                    AccountTicketLoginFragment.setTicketSession(this.fragment, new ConfirmDialog(this.fragment.getActivity()));
                }

                AccountTicketLoginFragment.getTicketSession(this.fragment).setTitle("温馨提示");
                AccountTicketLoginFragment.getTicketSession(this.fragment).setCancelText("取消");
                AccountTicketLoginFragment.getTicketSession(this.fragment).setConfirmText("确认");
                AccountTicketLoginFragment.getTicketSession(this.fragment).setColoredMessage(message, message.length(), AccountTicketLoginFragment.getClientApplication(this.fragment).getResources().getColor(R.color.account_highlight_text));
                // A new listener is set each time, so confirming acts on this position and not on
                // one from an earlier prompt.
                AccountTicketLoginFragment.getTicketSession(this.fragment).listener = new TicketAccountDeleteConfirmListener(this, position);
                AccountTicketLoginFragment.getTicketSession(this.fragment).showWithOptions(true, false);
                break;
            case 1:
                int pos = (Integer) data;
                AccountInfo account = (AccountInfo) this.items.get(pos);
                AccountTicketLoginFragment.getAccountInput(this.fragment).setText(account.account);
                // Flips the static dropdown-open flag instead of setting it, so a pick made from
                // the open list leaves it closed.
                AccountTicketLoginFragment.setDropdownOpen(!AccountTicketLoginFragment.isDropdownOpen());

                // The list is hidden, the saved account data is cleared, and the arrow is reset to
                // the closed image.
                AccountTicketLoginFragment.getAccountList(this.fragment).setVisibility(View.GONE);
                AccountTicketLoginFragment.clearSavedAccounts(this.fragment);

                Drawable drawable = AccountTicketLoginFragment.getClientApp(this.fragment).getResources().getDrawable(R.drawable.account_arrow_down);
                AccountTicketLoginFragment.getDropdownArrow(this.fragment).setImageDrawable(drawable);
                break;
        }
    }
}
