package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class EnterKeyListener implements View.OnKeyListener {
    final PhoneBindSMSCodeDialogFragment fragment;

    public EnterKeyListener(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Acts once per press: ACTION_DOWN (0), no repeat, KEYCODE_ENTER (66). Returns true only
        // then.
        if (event.getAction() == 0 && event.getRepeatCount() == 0 && event.getKeyCode() == 66) {
            PhoneBindSMSCodeDialogFragment.requestSmsCode(this.fragment);
            handled = true;
        }

        return handled;
    }
}
