/*
 * Key listener that starts the ticket login when Enter is pressed in a field of the ticket login
 * page.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.AccountTicketLoginFragment;

public final class TicketLoginEnterKeyListener implements View.OnKeyListener {
    final AccountTicketLoginFragment fragment;

    public TicketLoginEnterKeyListener(AccountTicketLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the first key-down of Enter counts, so key-up events and auto-repeat do not start
        // the login twice.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AccountTicketLoginFragment.login(this.fragment);
        }
        // Returning false leaves the event unconsumed, so the view still handles the key itself.
        return false;
    }
}
