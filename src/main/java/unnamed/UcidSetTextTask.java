/*
 * Runnable that puts the given text into the username field of the UCID login fragment, so the
 * update can be queued and run later.
 */
package unnamed;

import cn.brivovia.account.pages.AccountUcidLoginFragment;

public final class UcidSetTextTask implements Runnable {
    final AccountUcidLoginFragment fragment;
    final String text;

    public UcidSetTextTask(AccountUcidLoginFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        AccountUcidLoginFragment.getUsernameEdit(this.fragment).setText(this.text);
    }
}
