package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.brivovia.account.pages.dialog.AccountPhoneRegisterDialogPage;

/** Enter in the phone field of the phone register dialog sends the SMS code. */
public final class RegisterPhoneKeyListener implements View.OnKeyListener {
    final AccountPhoneRegisterDialogPage page;

    public RegisterPhoneKeyListener(AccountPhoneRegisterDialogPage page) {
        this.page = page;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            AccountPhoneRegisterDialogPage.triggerSendSmsCode(page);
            return true;
        }
        return false;
    }
}
