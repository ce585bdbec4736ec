/*
 * Clipboard hook for the UCID password input. A paste or cut empties the field, while a copy
 * leaves the field as it is.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

public final class UcidLoginClipboardListener implements ClipboardListener {

    final AccountUcidLoginDialogPage page;
    
    public UcidLoginClipboardListener(AccountUcidLoginDialogPage page) {
        this.page = page;
    }

    @Override
    public final void onPaste() {
        AccountUcidLoginDialogPage.getPasswordEdit(page).setText("");
    }

    @Override
    public final void onCut() {
        AccountUcidLoginDialogPage.getPasswordEdit(page).setText("");
    }

    @Override
    public final void onCopy() {}
    
}
