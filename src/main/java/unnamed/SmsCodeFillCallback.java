/*
 * Stores each ticket delivered to onSmsCode in the fragment with setCaptchaTicket. It does the
 * same as SmsBindInputCallback but is built directly from the fragment.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class SmsCodeFillCallback implements SmsCodeListener {
    final PhoneBindSMSCodeDialogFragment fragment;

    public SmsCodeFillCallback(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSmsCode(String ticket) {
        PhoneBindSMSCodeDialogFragment.setCaptchaTicket(this.fragment, ticket);
    }
}
