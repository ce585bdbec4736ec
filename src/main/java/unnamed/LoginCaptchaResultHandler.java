/*
 * Receives the result of a load for the SMS login page and copies a non-empty string result into
 * the page's SMS code input. onFailed is empty, so a failure leaves the input as it was.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

public final class LoginCaptchaResultHandler implements LoadCallback {

    final AccountSMSCodeLoginDialogPage.AccountSmsLoginObserver owner;

    public LoginCaptchaResultHandler(AccountSMSCodeLoginDialogPage.AccountSmsLoginObserver owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompleted(Object sender) {
        String data = (String) sender;
        if (!TextUtils.isEmpty(data)) {
            AccountSMSCodeLoginDialogPage.getSmsCodeInput(owner.page).setText(data);
        }
    }

    @Override
    public final void onFailed(int code, String message) {
    }

}
