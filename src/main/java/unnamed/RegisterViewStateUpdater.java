/*
 * Toggles the SMS register page between captcha entry and its normal SMS code layout. The flag
 * picks the mode, and both branches touch the same four views in opposite ways.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import cn.brivovia.account.pages.dialog.AccountSMSCodeRegisterDialogPage;

public final class RegisterViewStateUpdater implements Runnable {

    final AccountSMSCodeRegisterDialogPage page;
    final boolean visible;

    public RegisterViewStateUpdater(AccountSMSCodeRegisterDialogPage page, boolean visible) {
        this.page = page;
        this.visible = visible;
    }

    @Override
    public final void run() {
        // True hides the sending-tips and SMS-button rows, relabels the negative button "提交" and
        // shows the captcha layout.
        if (visible) {
            page.findViewInContent(R.id.sending_sms_tips_layout).setVisibility(View.GONE);
            page.findViewInContent(R.id.sms_code_btn_layout).setVisibility(View.GONE);
            ((Button) page.findViewInContent(R.id.account_dialog_negative_button)).setText("提交");
            AccountSMSCodeRegisterDialogPage.getCaptchaLayout(page).setVisibility(View.VISIBLE);
        } else {
            // False brings both rows back, restores the button text from alert_negative_text and
            // hides the captcha layout, so the two branches must change together.
            page.findViewInContent(R.id.sending_sms_tips_layout).setVisibility(View.VISIBLE);
            page.findViewInContent(R.id.sms_code_btn_layout).setVisibility(View.VISIBLE);
            ((Button) page.findViewInContent(R.id.account_dialog_negative_button)).setText(AccountSMSCodeRegisterDialogPage.getApp(page).getString(R.string.alert_negative_text));
            AccountSMSCodeRegisterDialogPage.getCaptchaLayout(page).setVisibility(View.GONE);
        }
    }

}
