/*
 * One tick of the SMS resend countdown. While the fragment's counter is positive, it shows the
 * resend text followed by the count, for example "(60)", and then decrements. At zero or below it
 * calls stopCountdown instead.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class CountdownRunnable implements Runnable {
    final PhoneBindSMSCodeDialogFragment fragment;

    public CountdownRunnable(PhoneBindSMSCodeDialogFragment fragment1) {
        this.fragment = fragment1;
    }

    @Override
    public final void run() {
        if (PhoneBindSMSCodeDialogFragment.getCountdown(this.fragment) <= 0) {
            this.fragment.stopCountdown();
        } else {
            // The count is formatted before it is decremented, so a counter at 1 shows "(1)" and
            // the next tick stops.
            PhoneBindSMSCodeDialogFragment.getSendCodeButton(this.fragment).setText(String.format(PhoneBindSMSCodeDialogFragment.getApplicationForCancel(this.fragment).getString(R.string.account_sms_code_resend) + "(%d)", PhoneBindSMSCodeDialogFragment.getCountdown(this.fragment)));
            PhoneBindSMSCodeDialogFragment.decrementCountdown(this.fragment);
        }

    }
}
