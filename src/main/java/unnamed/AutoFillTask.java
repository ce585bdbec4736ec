package unnamed;

import android.text.TextUtils;
import android.widget.EditText;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

/**
 * Shortly after the login page shows: the first empty field (account, then password) takes the
 * focus and the keyboard, so the user can type at once.
 */
public final class AutoFillTask implements Runnable {
    final AccountUcidLoginDialogPage page;

    public AutoFillTask(AccountUcidLoginDialogPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (!page.isAdded()) {
            return;
        }
        EditText username = AccountUcidLoginDialogPage.getUsernameEdit(page);
        EditText password = AccountUcidLoginDialogPage.getPasswordEdit(page);
        if (TextUtils.isEmpty(username.getText())) {
            UiHelper.requestFocusAndShowKeyboard(username);
        } else if (TextUtils.isEmpty(password.getText())) {
            UiHelper.requestFocusAndShowKeyboard(password);
        }
    }
}
