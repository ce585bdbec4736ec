package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @description account callback
 */
public final class UcidDialogAccountListCallback implements ItemCallback {
    
    final AccountUcidLoginDialogPage page;
    final ArrayList accounts;
    final List items;
    final ImageView arrowView;
    
    public UcidDialogAccountListCallback(AccountUcidLoginDialogPage page,
            ArrayList accounts, List items, ImageView arrowView) {
        this.page = page;
        this.accounts = accounts;
        this.items = items;
        this.arrowView = arrowView;
    }

    /**
     * obj0 picks the action: 0 confirms deletion of the account at index obj1, and 1 selects item
     * obj1. Other values are ignored.
     */
    @Override
    public final void callback(Object obj0, Object obj1) {
        switch((Integer) obj0) {
        case 0:
            final int index = ((Integer) obj1);
            // Account entries are maps that hold the shown name under Integer key 1.
            final String account = (String) ((HashMap) accounts.get(index)).get(1);
            // The confirm dialog is built once and reused, with its texts and listener reset on
            // every request.
            if(AccountUcidLoginDialogPage.getPendingAccount(page) == null) {
                AccountUcidLoginDialogPage.setPendingAccount(page, new ConfirmDialog(page.getActivity()));
            }
            AccountUcidLoginDialogPage.getPendingAccount(page).setTitle("温馨提示");
            AccountUcidLoginDialogPage.getPendingAccount(page).setCancelText("取消");
            AccountUcidLoginDialogPage.getPendingAccount(page).setConfirmText("确认");
            final String des = String.format("确定要删除账号%s?", account);
            AccountUcidLoginDialogPage.getPendingAccount(page).setColoredMessage(des, des.length(),
                    AccountUcidLoginDialogPage.getApplication(page).getResources().getColor(R.color.account_highlight_text));
            // The index is captured now and used only when the user confirms.
            AccountUcidLoginDialogPage.getPendingAccount(page).listener = new UcidDialogAccountDeleteConfirmListener(this, index);
            AccountUcidLoginDialogPage.getPendingAccount(page).showWithOptions(true, false);
            break;
        case 1:
            final IndexedItem ai = (IndexedItem) items.get((Integer) obj1);
            // A non-empty ai.name, which is also stored as the password, turns saved-password mode
            // on. An empty one turns it off.
            if(TextUtils.isEmpty(ai.name)) {
                page.savedPasswordMode = false;
            } else {
                page.savedPasswordMode = true;
            }
            // Username and password are stored even when the page is not resumed. Only the view
            // updates below wait for resume.
            page.setUsername(ai.id);
            page.setPassword(ai.name);
            
            if(page.isResumed()) {
                AccountUcidLoginDialogPage.getUsernameEdit(page).setText(ai.id);
                AccountUcidLoginDialogPage.setAccountListShown(page,
                        !AccountUcidLoginDialogPage.isAccountListShown(page));
                AccountUcidLoginDialogPage.getAccountListView(page).setVisibility(View.GONE);
                arrowView.setImageDrawable(AccountUcidLoginDialogPage.getApplication(page).getResources().getDrawable(
                        R.drawable.account_arrow_down));
            }
            break;
        }
    }
}
