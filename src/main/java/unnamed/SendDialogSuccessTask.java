/*
 * Switches the SMS send page to captcha entry. It hides the sending-tips and SMS-tips rows, sets
 * the negative button to alert_login and shows the captcha layout. SendSmsCodeCallback posts it
 * when a captcha is required.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;

final class SendDialogSuccessTask implements Runnable {

    final SendSmsCodeCallback owner;
    final CaptchaGarnisher sender;

    SendDialogSuccessTask(SendSmsCodeCallback owner, CaptchaGarnisher sender) {
        this.owner = owner;
        this.sender = sender;
    }

    @Override
    public void run() {
        owner.page.findViewInContent(R.id.sending_sms_tips_layout).setVisibility(View.GONE);
        owner.page.findViewInContent(R.id.sms_tips_layout).setVisibility(View.GONE);
        ((Button) owner.page.findViewInContent(R.id.negative_button)).setText(R.string.alert_login);
        AccountSMSCodeSendDialogPage.getCaptchaLayout(owner.page).setVisibility(View.VISIBLE);
        // The captcha is refreshed after the layout is shown, using the phone number held by the
        // owning callback.
        sender.refreshCaptcha(owner.phoneNumber);
    }


}
