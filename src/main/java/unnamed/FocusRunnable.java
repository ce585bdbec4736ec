/*
 * Makes the view from getPhoneInput focusable, focuses it and opens the keyboard.
 * ViewSwitchRunnable posts it 50 ms after switching back to the SMS layout.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

final class FocusRunnable implements Runnable {
    final ViewSwitchRunnable parent;

    FocusRunnable(ViewSwitchRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // The focusable flags must be set before requestFocus, which does nothing on a view that
        // cannot take focus.
        PhoneBindSMSCodeDialogFragment.getPhoneInput(this.parent.fragment).setFocusable(true);
        PhoneBindSMSCodeDialogFragment.getPhoneInput(this.parent.fragment).setFocusableInTouchMode(true);
        PhoneBindSMSCodeDialogFragment.getPhoneInput(this.parent.fragment).requestFocus();
        UiHelper.showKeyboard(PhoneBindSMSCodeDialogFragment.getPhoneInput(this.parent.fragment));
    }
}
