/*
 * Clipboard hook for the UCID login page. A paste or cut ends saved-password mode by clearing the
 * page's savedPasswordMode flag. A copy changes nothing.
 */
package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

public final class UcidLoginClipboardClearListener implements ClipboardListener {

    final AccountUcidLoginDialogPage page;
    
    public UcidLoginClipboardClearListener(AccountUcidLoginDialogPage page) {
        this.page = page;
    }

    @Override
    public final void onPaste() {
        page.savedPasswordMode = false;
    }

    @Override
    public final void onCut() {
        page.savedPasswordMode = false;
    }

    @Override
    public final void onCopy() {}
    
}
