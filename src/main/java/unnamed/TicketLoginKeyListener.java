/*
 * Key listener that starts the ticket login on the first key-down of Enter and ignores every other
 * key.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountTicketLoginFragment;

public final class TicketLoginKeyListener implements View.OnKeyListener {
    final AccountTicketLoginFragment fragment;

    public TicketLoginKeyListener(AccountTicketLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Checking the repeat count keeps a held Enter key from starting several logins.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountTicketLoginFragment.login(this.fragment);
        }

        // The event is never consumed, so default key handling still runs.
        return false;
    }
}
