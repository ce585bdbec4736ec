/*
 * Toggles the SMS login page between captcha entry and its normal SMS code layout. The flag picks
 * the mode, and each branch sets the same four views to opposite states.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;

public final class LoginViewStateUpdater implements Runnable {

    final AccountSMSCodeLoginDialogPage page;
    final boolean visible;

    public LoginViewStateUpdater(AccountSMSCodeLoginDialogPage page, boolean visible) {
        this.page = page;
        this.visible = visible;
    }

    @Override
    public final void run() {
        // True hides the sending-tips and SMS-button rows, labels the negative button "提交" and
        // shows the captcha layout.
        if (visible) {
            page.findViewInContent(R.id.sending_sms_tips_layout).setVisibility(View.GONE);
            page.findViewInContent(R.id.sms_code_btn_layout).setVisibility(View.GONE);
            ((Button) page.findViewInContent(R.id.account_dialog_negative_button)).setText("提交");
            AccountSMSCodeLoginDialogPage.getCaptchaLayout(page).setVisibility(View.VISIBLE);
        } else {
            // False restores both rows, takes the button label from the alert_negative_text
            // resource and hides the captcha layout, undoing each step of the branch above.
            page.findViewInContent(R.id.sending_sms_tips_layout).setVisibility(View.VISIBLE);
            page.findViewInContent(R.id.sms_code_btn_layout).setVisibility(View.VISIBLE);
            ((Button) page.findViewInContent(R.id.account_dialog_negative_button)).setText(AccountSMSCodeLoginDialogPage.getApplicationForLogin(page).getString(R.string.alert_negative_text));
            AccountSMSCodeLoginDialogPage.getCaptchaLayout(page).setVisibility(View.GONE);
        }
    }

}
