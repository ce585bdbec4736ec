/*
 * Retry click for the change-password page: it clears the fragment's load-failed flag, then
 * refreshes the fragment's state so that refresh sees the cleared flag, then reloads the web view.
 */
package unnamed;

import android.view.View;

import cn.brivovia.account.pages.ChangePasswordFragment;

public final class ChangePasswordReloadClickListener implements View.OnClickListener {

    final ChangePasswordFragment fragment;

    public ChangePasswordReloadClickListener(ChangePasswordFragment changePasswordFragment) {
        this.fragment = changePasswordFragment;
    }

    @Override
    public void onClick(View view) {
        ChangePasswordFragment.setLoadFailed(fragment, false);
        ChangePasswordFragment.refreshState(fragment);
        ChangePasswordFragment.webViewOf(this.fragment).reload();
    }
}
