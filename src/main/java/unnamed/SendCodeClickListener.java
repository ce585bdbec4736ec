/*
 * Send button handler with two modes. While the captcha layout is shown, it starts the countdown
 * and submits the bind; otherwise it requests a new SMS code.
 */
package unnamed;

import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class SendCodeClickListener implements View.OnClickListener {
    final PhoneBindSMSCodeDialogFragment fragment;

    public SendCodeClickListener(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // isShown is true only if the layout and all its ancestors are visible.
        if (PhoneBindSMSCodeDialogFragment.getCaptchaLayout(this.fragment).isShown()) {
            this.fragment.startCountdown();
            PhoneBindSMSCodeDialogFragment.submitBind(this.fragment);
        } else {
            PhoneBindSMSCodeDialogFragment.requestSmsCode(this.fragment);
        }

    }
}
