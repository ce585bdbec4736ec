/*
 * Enter-key listener on the bind dialog. The verify-code request is paired with a btn_sendcode
 * event whose label is the page source followed by _sdbd.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;

public final class PhoneBindEnterKeyListener implements View.OnKeyListener {

    final PhoneBindDialogFragment fragment;

    public PhoneBindEnterKeyListener(PhoneBindDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        boolean consumed = false;
        // Only the first Enter key-down requests a verify code and tracks it.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0 && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            PhoneBindDialogFragment.requestVerifyCode(this.fragment);
            StatisticsTracker.getInstance().track("btn_sendcode", AuthLauncher.getPageSource() + "_sdbd");
            consumed = true;
        }
        // Returns true only for the handled Enter press, so any other key event is left to the
        // view's default handling.
        return consumed;
    }
}
