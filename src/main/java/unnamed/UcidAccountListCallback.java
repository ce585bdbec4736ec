/*
 * Handles actions from the saved account dropdown on the UCID login page. Action 0 asks for
 * confirmation before deleting the account at a position, with one ConfirmDialog kept on the
 * fragment and reused. Action 1 loads the chosen item's id and name into the fragment, fills the
 * username field, hides the list, and sets whether the stored account is in use.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class UcidAccountListCallback implements ItemCallback {
    final AccountUcidLoginFragment fragment;
    /**
     * Maps keyed by Integer; key 1 holds the account text shown in the delete prompt.
     */
    final ArrayList accounts;
    /**
     * IndexedItem entries whose id and name are passed to setUsername and setPassword.
     */
    final List items;
    /**
     * Image that is set back to the down arrow once an item is picked.
     */
    final ImageView avatar;

    public UcidAccountListCallback(AccountUcidLoginFragment fragment, ArrayList accounts, List items, ImageView avatar) {
        this.fragment = fragment;
        this.accounts = accounts;
        this.items = items;
        this.avatar = avatar;
    }

    @Override
    public final void callback(Object action, Object data) {
        switch ((Integer) action) {
            case 0:
                int position = (Integer) data;
                HashMap accountInfo = (HashMap) this.accounts.get(position);
                String account = (String) accountInfo.get(1);

                // The dialog is created on first use and stored on the fragment; later prompts
                // only reset its texts and listener.
                if (AccountUcidLoginFragment.getLoginHelper(this.fragment) == null) {
                    AccountUcidLoginFragment.setLoginHelper(this.fragment, new ConfirmDialog(this.fragment.getActivity()));
                }

                AccountUcidLoginFragment.getLoginHelper(this.fragment).setTitle("温馨提示");
                AccountUcidLoginFragment.getLoginHelper(this.fragment).setCancelText("取消");
                AccountUcidLoginFragment.getLoginHelper(this.fragment).setConfirmText("确认");

                String messageText = String.format("确定要删除账号%s?", account);
                AccountUcidLoginFragment.getLoginHelper(this.fragment).setColoredMessage(messageText,
                        messageText.length(),
                        AccountUcidLoginFragment.getAppInstance(this.fragment).getResources().getColor(R.color.account_highlight_text));
                // A new listener carries this position, so confirming deletes the row that was
                // asked about.
                AccountUcidLoginFragment.getLoginHelper(this.fragment).listener = new UcidAccountDeleteConfirmListener(this, position);
                AccountUcidLoginFragment.getLoginHelper(this.fragment).showWithOptions(true, false);
                break;
            case 1:
                int pos = (Integer) data;
                IndexedItem item = (IndexedItem) this.items.get(pos);

                this.fragment.setUsername(item.id);
                this.fragment.setPassword(item.name);
                AccountUcidLoginFragment.getUsernameEdit(this.fragment).setText(item.id);
                // Flips the fragment's password visibility flag instead of setting a fixed value,
                // so each pick toggles it.
                AccountUcidLoginFragment.setPasswordVisible(this.fragment, !AccountUcidLoginFragment.isPasswordVisible(this.fragment));

                AccountUcidLoginFragment.getAccountList(this.fragment).setVisibility(View.GONE);
                Drawable drawable = AccountUcidLoginFragment.getAppContext(this.fragment).getResources().getDrawable(R.drawable.account_arrow_down);
                this.avatar.setImageDrawable(drawable);

                // An item with an empty name turns useStoredAccount off, and any other name turns
                // it on.
                if (TextUtils.isEmpty(item.name)) {
                    this.fragment.useStoredAccount = false;
                } else {
                    this.fragment.useStoredAccount = true;
                }
                break;
        }
    }
}
