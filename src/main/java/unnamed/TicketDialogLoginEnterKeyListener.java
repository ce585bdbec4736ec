/*
 * Key listener that starts a ticket login on Enter. It consumes that key so the input does not
 * handle it as well.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

/**
 * 
 * @description use enter key to trigger login
 */
public final class TicketDialogLoginEnterKeyListener implements View.OnKeyListener {

    final AccountTicketLoginDialogPage page;
    
    public TicketDialogLoginEnterKeyListener(AccountTicketLoginDialogPage page) {
        this.page = page;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean res = false;
        // Acts only on the first key-down of Enter. Key-up and auto-repeat events are skipped, so
        // one press submits once.
        if((event.getAction() == KeyEvent.ACTION_DOWN) 
                && (event.getRepeatCount() == 0) 
                && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            AccountTicketLoginDialogPage.runSubmitLogin(page);
            res = true;
        }
        return res;
    }

}
