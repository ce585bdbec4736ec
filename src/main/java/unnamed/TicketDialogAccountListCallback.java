/*
 * Handles actions from the saved-account dropdown of the ticket login page. The action code is
 * obj0 and the row position is obj1. Code 0 asks for confirmation before deleting an entry from
 * accounts. Code 1 copies the chosen entry from items into the account input and closes the
 * dropdown. Any other code is ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @description account callback
 */
public final class TicketDialogAccountListCallback implements ItemCallback {
    
    final AccountTicketLoginDialogPage page;
    /**
     * Raw list of maps. The displayed account name is stored under key 1, and the delete flow
     * reads it from here.
     */
    final ArrayList accounts;
    /**
     * List of AccountInfo, read when a row is selected.
     */
    final List items;
    
    public TicketDialogAccountListCallback(AccountTicketLoginDialogPage page,
            ArrayList accounts, List items) {
        this.page = page;
        this.accounts = accounts;
        this.items = items;
    }

    @Override
    public final void callback(Object obj0, Object obj1) {
        switch((Integer) obj0) {
        case 0:
            final int index = ((Integer) obj1);
            final String account = (String) ((HashMap) accounts.get(index)).get(1);
            final String des = String.format("确定要删除账号%s?", account);
            // The ConfirmDialog is created once and stored on the page, then reused for later
            // deletes.
            if(AccountTicketLoginDialogPage.getLoginHelper(page) == null) {
                AccountTicketLoginDialogPage.setLoginHelper(page, new ConfirmDialog(page.getActivity()));
            }
            AccountTicketLoginDialogPage.getLoginHelper(page).setTitle("温馨提示");
            AccountTicketLoginDialogPage.getLoginHelper(page).setCancelText("取消");
            AccountTicketLoginDialogPage.getLoginHelper(page).setConfirmText("确认");
            AccountTicketLoginDialogPage.getLoginHelper(page).setColoredMessage(des, des.length(),
                    AccountTicketLoginDialogPage.getApplication(page).getResources().getColor(R.color.account_highlight_text));
            // Replaces any earlier listener, so the dialog always deletes the index of the most
            // recent request.
            AccountTicketLoginDialogPage.getLoginHelper(page).listener = new TicketDialogAccountDeleteConfirmListener(this, index);
            AccountTicketLoginDialogPage.getLoginHelper(page).showWithOptions(true, false);
            break;
        case 1:
            AccountInfo ai = (AccountInfo) items.get(((Integer) obj1));
            AccountTicketLoginDialogPage.getAccountEdit(page).setText(ai.account);
            // Flips the shared dropdown flag, then hides the list and resets the arrow to point
            // down.
            AccountTicketLoginDialogPage.setDropdownOpen(!AccountTicketLoginDialogPage.isDropdownOpen());
            AccountTicketLoginDialogPage.getAccountList(page).setVisibility(View.GONE);
            AccountTicketLoginDialogPage.clearSavedAccounts(page);
            AccountTicketLoginDialogPage.getDropdownArrow(page).setImageDrawable(
                    AccountTicketLoginDialogPage.getApp(page).getResources().getDrawable(
                    R.drawable.account_arrow_down));
            break;
        }
    }
}
