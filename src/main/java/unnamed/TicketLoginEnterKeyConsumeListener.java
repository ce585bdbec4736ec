/*
 * On the first key-down of Enter, submits the ticket login and returns true, so the view does not
 * also process that Enter. Auto-repeat and key-up events, and all other keys, pass through
 * unconsumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

/**
 * 
 * @description use enter key to trigger login
 */
public final class TicketLoginEnterKeyConsumeListener implements View.OnKeyListener {

    final AccountTicketLoginDialogPage page;
    
    public TicketLoginEnterKeyConsumeListener(AccountTicketLoginDialogPage page) {
        this.page = page;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        if((event.getAction() == KeyEvent.ACTION_DOWN) 
                && (event.getRepeatCount() == 0) 
                && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            AccountTicketLoginDialogPage.runSubmitLogin(page);
            consumed = true;
        }
        return consumed;
    }

}
