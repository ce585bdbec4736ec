/*
 * Submits the ticket login on the first key-down of Enter. It always returns false, so the view
 * still runs its own Enter handling after the submit.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

/**
 * 
 * @description use enter key to trigger login
 */
public final class TicketLoginEnterKeyNoConsumeListener implements View.OnKeyListener {

    final AccountTicketLoginDialogPage page;
    
    public TicketLoginEnterKeyNoConsumeListener(AccountTicketLoginDialogPage page) {
        this.page = page;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if((event.getAction() == KeyEvent.ACTION_DOWN) 
                && (event.getRepeatCount() == 0) 
                && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            AccountTicketLoginDialogPage.runSubmitLogin(page);
        }
        return false;
    }
}
