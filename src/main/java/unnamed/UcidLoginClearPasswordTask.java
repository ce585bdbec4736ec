/*
 * Empties the captcha input of the UCID login page. It does this only while the page is resumed,
 * so a paused page is never changed.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

/**
 * 
 * @description clears the captcha input while the page is resumed
 */
final class UcidLoginClearPasswordTask implements Runnable {

    final UcidDialogLoginCallback parent;
    
    UcidLoginClearPasswordTask(UcidDialogLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if(parent.page.isResumed()) {
            AccountUcidLoginDialogPage.getCaptchaEdit(parent.page).setText("");
        }
    }
}
