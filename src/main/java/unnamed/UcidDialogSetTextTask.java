package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

/**
 * 
 * @description sets the username input while the page is resumed
 */
public final class UcidDialogSetTextTask implements Runnable {

    final AccountUcidLoginDialogPage page;
    final String text;
    
    public UcidDialogSetTextTask(AccountUcidLoginDialogPage page, String text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public final void run() {
        // If the page is not resumed when the task runs, the text is dropped, not deferred.
        if(page.isResumed()) {
            AccountUcidLoginDialogPage.getUsernameEdit(page).setText(text);
        }
    }
}
