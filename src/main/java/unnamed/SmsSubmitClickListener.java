/*
 * Submit button handler that starts the resend countdown and then submits the bind, so the
 * countdown starts before the request's result is known.
 */
package unnamed;

import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class SmsSubmitClickListener implements View.OnClickListener {
    final PhoneBindSMSCodeDialogFragment fragment;

    public SmsSubmitClickListener(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startCountdown();
        PhoneBindSMSCodeDialogFragment.submitBind(this.fragment);
    }
}
