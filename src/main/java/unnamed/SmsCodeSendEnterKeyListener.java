/*
 * Key listener that starts sending the SMS code when Enter is pressed in a field of the SMS code
 * send page.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountSMSCodeSendFragment;

public final class SmsCodeSendEnterKeyListener implements View.OnKeyListener {
    final AccountSMSCodeSendFragment fragment;

    public SmsCodeSendEnterKeyListener(AccountSMSCodeSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the first key-down of Enter counts, so key-up events and auto-repeat while the key
        // is held do not send the code again.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountSMSCodeSendFragment.sendSmsCode(this.fragment);
        }
        // Returning false leaves the event unconsumed, so the view still gets its own Enter
        // handling.
        return false;
    }
}
