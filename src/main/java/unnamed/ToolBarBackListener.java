package unnamed;

import cn.brivovia.account.pages.AccountLicenceFragment;

/** Back on the licence page's title bar leaves the page. */
public final class ToolBarBackListener extends TitleBarListener {
    final AccountLicenceFragment fragment;

    public ToolBarBackListener(AccountLicenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClick() {
        fragment.onBackPressed();
    }
}
