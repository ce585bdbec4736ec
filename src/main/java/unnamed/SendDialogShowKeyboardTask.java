/*
 * Focuses the send page's phone input through UiHelper.focusEditText only while it is empty, so a
 * prefilled number leaves focus where it is.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;

public final class SendDialogShowKeyboardTask implements Runnable {

    final AccountSMSCodeSendDialogPage page;

    public SendDialogShowKeyboardTask(AccountSMSCodeSendDialogPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(AccountSMSCodeSendDialogPage.getPhoneEdit(page).getText())) {
            UiHelper.focusEditText(AccountSMSCodeSendDialogPage.getPhoneEdit(page));
        }
    }

}
