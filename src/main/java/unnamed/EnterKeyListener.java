package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

/**
 * Lets the Enter key on the attached view request an SMS code through the fragment, like the send
 * button does when no captcha is shown. Other keys, key-ups and repeats return false, so the view
 * handles them as usual.
 */
public final class EnterKeyListener implements View.OnKeyListener {
    final PhoneBindSMSCodeDialogFragment fragment;

    public EnterKeyListener(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Acts once per press: key down, no repeat, Enter. Returns true only then.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            PhoneBindSMSCodeDialogFragment.requestSmsCode(this.fragment);
            handled = true;
        }

        return handled;
    }
}
