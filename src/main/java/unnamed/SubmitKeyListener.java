/*
 * Enter-key version of SmsSubmitClickListener. On a single Enter key-down it starts the countdown,
 * submits the bind and returns true. Repeats, key-ups and other keys return false and go to the
 * view.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class SubmitKeyListener implements View.OnKeyListener {
    final PhoneBindSMSCodeDialogFragment fragment;

    public SubmitKeyListener(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            this.fragment.startCountdown();
            PhoneBindSMSCodeDialogFragment.submitBind(this.fragment);
            handled = true;
        }

        return handled;
    }
}
