/*
 * Clipboard listener that empties the password field of the UCID login page whenever text is cut
 * or pasted; copying leaves the field as it is.
 */
package unnamed;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

public final class UcidPasteCutClearListener implements ClipboardListener {
    final AccountUcidLoginFragment fragment;

    public UcidPasteCutClearListener(AccountUcidLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCopy() {
        // No action needed
    }

    @Override
    public final void onCut() {
        AccountUcidLoginFragment.getPasswordEdit(this.fragment).setText("");
    }

    @Override
    public final void onPaste() {
        AccountUcidLoginFragment.getPasswordEdit(this.fragment).setText("");
    }
}
