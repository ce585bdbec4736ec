/*
 * Handles two actions from the saved-account dropdown, both passing the item position as an
 * Integer in data. Action 0 builds a confirm dialog asking whether to delete that account and lets
 * DeleteAccountConfirmListener do the removal. Action 1 copies the chosen entry into the login
 * window's username and password. Any other action value is ignored.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class AccountItemCallback implements ItemCallback<Integer> {
    final ImLoginWindow loginWindow;
    final ArrayList accounts;
    final List accountList;
    final ImageView avatarView;

    AccountItemCallback(ImLoginWindow loginWindow, ArrayList accounts, List accountList, ImageView avatarView) {
        super();
        this.loginWindow = loginWindow;
        this.accounts = accounts;
        this.accountList = accountList;
        this.avatarView = avatarView;
    }

    @Override
    public final void callback(Integer action, Object data) {
        switch (action) {
        case 0:
            // Action 0 reads from accounts, a list of HashMaps, while action 1 reads IndexedItem
            // entries from accountList, so both lists must hold the same position for the same
            // account.
            final int position = (Integer) data;
            HashMap account = (HashMap) this.accounts.get(position);
            // The username sits under the Integer key 1 of each account map.
            final String username = (String) account.get(1);

            // The dialog is created once and kept on the login window, then reused for later
            // deletions.
            if (this.loginWindow.confirmDialog == null) {
                this.loginWindow.confirmDialog = new ConfirmDialog(this.loginWindow.holderService);
            }

            this.loginWindow.confirmDialog.setTitle("温馨提示");
            this.loginWindow.confirmDialog.setCancelText("取消");
            this.loginWindow.confirmDialog.setConfirmText("确认");
            String str = String.format("确定要删除账号%s?", username);
            this.loginWindow.confirmDialog.setColoredMessage(str, str.length(),
                    this.loginWindow.holderService.getResources().getColor(R.color.account_highlight_text));
            // The listener is replaced on every delete request, so confirming always acts on the
            // most recently tapped position.
            this.loginWindow.confirmDialog.listener = new DeleteAccountConfirmListener(this, position);
            this.loginWindow.confirmDialog.showWithOptions(true, false);
            break;
            
        case 1:
            final int clickPosition = (Integer) data;
            final IndexedItem item = (IndexedItem) this.accountList.get(clickPosition);

            // An empty stored password means nothing was saved and the user must type one; a
            // non-empty one is flagged as an already encrypted saved password.
            if (TextUtils.isEmpty(item.name))
                loginWindow.setmIsEncryptedPassword(false);
            else
                loginWindow.setmIsEncryptedPassword(true);

            loginWindow.setUsername(item.id);
            loginWindow.setPassword(item.name);
            this.loginWindow.usernameEditText.setText(item.id);
            // Picking an entry flips the dropdown state and hides its button, and the avatar goes
            // back to the default image.
            loginWindow.dropdownShown = !loginWindow.dropdownShown;
            loginWindow.dropdownButton.setVisibility(View.GONE);
            this.avatarView.setImageDrawable(loginWindow.holderService.getResources().getDrawable(R.drawable.account_default_avatar));
            break;
        }
    }
}
