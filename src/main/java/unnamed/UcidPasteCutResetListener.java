/*
 * Clipboard listener that turns off useStoredAccount on the UCID login fragment when text is cut
 * or pasted; copying changes nothing.
 */
package unnamed;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

public final class UcidPasteCutResetListener implements ClipboardListener {
    final AccountUcidLoginFragment fragment;

    public UcidPasteCutResetListener(AccountUcidLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCopy() {
        // No action needed
    }

    @Override
    public final void onCut() {
        this.fragment.useStoredAccount = false;
    }

    @Override
    public final void onPaste() {
        this.fragment.useStoredAccount = false;
    }
}
