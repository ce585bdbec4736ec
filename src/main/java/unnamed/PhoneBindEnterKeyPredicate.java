package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;

/**
 * Swallows the first Enter press without acting on it, so Enter gets no default handling. Other
 * keys pass through.
 */
public final class PhoneBindEnterKeyPredicate implements View.OnKeyListener {
    final PhoneBindDialogFragment fragment;

    public PhoneBindEnterKeyPredicate(PhoneBindDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        int action = keyEvent.getAction();
        // 0 is ACTION_DOWN and 66 is KEYCODE_ENTER.
        return action == 0 && keyEvent.getRepeatCount() == 0 && keyCode == 66;
    }
}
