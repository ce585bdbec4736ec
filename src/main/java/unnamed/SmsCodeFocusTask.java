/*
 * Makes the phone input on the SMS-code page focusable, also in touch mode, gives it focus and
 * opens the soft keyboard, in that order.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;

/**
 * 
 * @description focuses the phone input and shows the keyboard
 */
final class SmsCodeFocusTask implements Runnable {

    final SendSmsCodeCallback holder;
    
    SmsCodeFocusTask(SendSmsCodeCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Android refuses focus to a view that is not focusable, so both focusable flags are set
        // before requestFocus.
        AccountSMSCodeSendDialogPage.getPhoneEdit(holder.page).setFocusable(true);
        AccountSMSCodeSendDialogPage.getPhoneEdit(holder.page).setFocusableInTouchMode(true);
        AccountSMSCodeSendDialogPage.getPhoneEdit(holder.page).requestFocus();
        UiHelper.showKeyboard(AccountSMSCodeSendDialogPage.getPhoneEdit(holder.page));
    }
}
