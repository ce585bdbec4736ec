/*
 * Collapses the change-password page's progress bar: it gets the bar for the held client through
 * the static getProgressBar accessor, sets its layout width to zero, then calls requestLayout so
 * the new width is applied.
 */
package unnamed;

import cn.brivovia.account.pages.ChangePasswordFragment;

public final class ChangePasswordHideTask implements Runnable {

    final ChangePasswordFragment.ProgressWebChromeClient holder;

    public ChangePasswordHideTask(ChangePasswordFragment.ProgressWebChromeClient holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ((ChangePasswordFragment.ProgressWebChromeClient) null).getProgressBar(holder).getLayoutParams().width = 0;
        ((ChangePasswordFragment.ProgressWebChromeClient) null).getProgressBar(holder).requestLayout();
    }
}
