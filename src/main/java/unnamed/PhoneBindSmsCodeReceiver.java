/*
 * Takes the value delivered by a bind attempt's captcha sender and stores it as the bind
 * fragment's ticket.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;

final class PhoneBindSmsCodeReceiver implements SmsCodeListener {

    final PhoneBindCallback parent;

    PhoneBindSmsCodeReceiver(PhoneBindCallback phoneBindCallback) {
        this.parent = phoneBindCallback;
    }

    @Override
    public void onSmsCode(String str) {
        PhoneBindDialogFragment.setTicket(this.parent.fragment, str);
    }
}
