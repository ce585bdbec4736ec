/*
 * Passes each ticket from the captcha sender that SmsRequestCallback builds for codes 12 and 13 to
 * the fragment through setCaptchaTicket.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

final class SmsRequestErrorCallback implements SmsCodeListener {
    final SmsRequestCallback parent;

    SmsRequestErrorCallback(SmsRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onSmsCode(String ticket) {
        PhoneBindSMSCodeDialogFragment.setCaptchaTicket(this.parent.fragment, ticket);
    }
}
