/*
 * Moves focus to the field returned by getPhoneInput through UiHelper.focusEditText. As a
 * Runnable, its caller chooses the thread and the timing.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class SmsCodeStartRunnable implements Runnable {
    final PhoneBindSMSCodeDialogFragment fragment;

    public SmsCodeStartRunnable(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        UiHelper.focusEditText(PhoneBindSMSCodeDialogFragment.getPhoneInput(this.fragment));
    }
}
