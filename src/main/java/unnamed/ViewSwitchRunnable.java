/*
 * Switches the bind screen between its captcha and SMS layouts. With visible true, it hides the
 * secondary layout, shows and clears the captcha layout, sets the switch text to the SMS hint and
 * records step 8. With false, it shows the secondary layout, hides the captcha, sets the captcha
 * hint, clears the field from getPhoneInput, refocuses it after 50 ms and records step 9.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class ViewSwitchRunnable implements Runnable {
    final boolean visible;
    final PhoneBindSMSCodeDialogFragment fragment;

    public ViewSwitchRunnable(PhoneBindSMSCodeDialogFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public final void run() {
        if (this.visible) {
            // The captcha input is emptied on every switch to it.
            PhoneBindSMSCodeDialogFragment.getSecondaryLayout(this.fragment).setVisibility(View.GONE);
            PhoneBindSMSCodeDialogFragment.getCaptchaLayout(this.fragment).setVisibility(View.VISIBLE);
            PhoneBindSMSCodeDialogFragment.getCaptchaInput(this.fragment).setText("");
            ((TextView) PhoneBindSMSCodeDialogFragment.getCaptchaView(this.fragment)).setText(PhoneBindSMSCodeDialogFragment.getApplicationForCaptcha(this.fragment).getString(R.string.account_captcha_version_switch_sms_hint));
            // A "where" value is also appended to the BindStatistics path, so this adds "8-".
            BindStatistics.getInstance().recordInt("where", 8);
        } else {
            PhoneBindSMSCodeDialogFragment.getSecondaryLayout(this.fragment).setVisibility(View.VISIBLE);
            PhoneBindSMSCodeDialogFragment.getCaptchaLayout(this.fragment).setVisibility(View.GONE);
            ((TextView) PhoneBindSMSCodeDialogFragment.getCaptchaView(this.fragment)).setText(PhoneBindSMSCodeDialogFragment.getApplicationForSms(this.fragment).getString(R.string.account_captcha_version_switch_captcha_hint));
            PhoneBindSMSCodeDialogFragment.getPhoneInput(this.fragment).setText("");
            // The focus request is posted to the input's queue with a 50 ms delay, so it runs
            // after this runnable returns and after the visibility changes above.
            PhoneBindSMSCodeDialogFragment.getPhoneInput(this.fragment).postDelayed(new FocusRunnable(this), 50L);
            BindStatistics.getInstance().recordInt("where", 9);
        }

    }
}
