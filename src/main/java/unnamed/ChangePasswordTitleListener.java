/*
 * Routes the change-password page's title-bar events to its fragment: back runs the fragment's
 * back handling, and close reloads the page. A title tap scrolls the web view to the top only
 * while the fragment reports it is scrolled, and the more button does nothing.
 */
package unnamed;

import cn.brivovia.account.pages.ChangePasswordFragment;

public final class ChangePasswordTitleListener extends TitleBarListener {

    final ChangePasswordFragment fragment;

    public ChangePasswordTitleListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public void onCloseClick() {
        ChangePasswordFragment.reloadPage(fragment);
    }

    @Override
    public void onTitleClick() {
        if (fragment.isScroll()) {
            ChangePasswordFragment.scrollToTop(fragment, ChangePasswordFragment.getWebView(fragment));
        }
    }

    @Override
    public void onMoreClick() {
        // Empty implementation
    }
}
