/*
 * Receives the result of a load for the SMS register page and copies a non-empty string result
 * into its SMS code input. onFailed is empty, so failures change nothing.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

public final class RegisterCaptchaResultHandler implements LoadCallback {

    final AccountSMSCodeRegisterDialogPage.SmsObserver owner;

    public RegisterCaptchaResultHandler(AccountSMSCodeRegisterDialogPage.SmsObserver owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompleted(Object sender) {
        String data = (String) sender;
        if (!TextUtils.isEmpty(data)) {
            AccountSMSCodeRegisterDialogPage.getSmsCodeEdit(owner.page).setText(data);
        }
    }

    @Override
    public final void onFailed(int code, String message) {
    }

}
