/*
 * Routes a public account page's tool bar events to its fragment. Back and close both pop the
 * page, a title tap scrolls it to the top, and "more" opens a menu that holds only the unsubscribe
 * action. Search, share, download and the right option buttons do nothing.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.im.biz.publicaccount.BasePublicAccountInfoFragment;

/**
 * The tool bar of a public account page: back leaves, the title scrolls to the top, and "more"
 * offers unsubscribing.
 */
public final class PublicAccountInfoToolBarListener implements SubToolBar.ToolBarListener {
    final BasePublicAccountInfoFragment fragment;

    public PublicAccountInfoToolBarListener(BasePublicAccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.popCurrentFragment();
    }

    @Override
    public final void onCloseClick() {
        this.fragment.popCurrentFragment();
    }

    @Override
    public final void onOptionTextRightClick() {
    }

    @Override
    public final void onTitleClick() {
        this.fragment.scrollToTop();
    }

    @Override
    public final void onSearchIconClick() {
    }

    @Override
    public final void onShareIconClick() {
    }

    @Override
    public final void onDownloadMangerClick() {
    }

    /**
     * The menu config gets a handler built as an inner instance of this fragment, and it is handed
     * to the fragment before the menu is shown. The fragment's root view and its own items then
     * anchor and fill the menu.
     */
    @Override
    public final void onMoreClick() {
        MenuConfig config = new MenuConfig();
        config.typeProvider = this.fragment.new ActionHandler(new MenuType[]{MenuType.UNSUBSCRIBE_PUBLIC_ACCOUNT});
        BasePublicAccountInfoFragment.setPendingRequest(this.fragment, config);
        ShareManager.getInstance().showMoreMenu(this.fragment.getActivity(), BasePublicAccountInfoFragment.getRootView(this.fragment), config, this.fragment.getItems());
    }

    @Override
    public final void onOptionIconRightClick() {
    }
}
