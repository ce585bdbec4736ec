/*
 * Key listener that takes no action. It returns true only for the first key-down of Enter, which
 * consumes that press, and returns false for every other event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;

public final class PhoneBindEnterKeyPredicate implements View.OnKeyListener {
    final PhoneBindDialogFragment fragment;

    public PhoneBindEnterKeyPredicate(PhoneBindDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        int action = keyEvent.getAction();
        return action == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
