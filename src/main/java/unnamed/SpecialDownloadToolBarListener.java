package unnamed;

import cn.brivovia.gamemanager.download.fragment.SpecialDownloadPage;

/**
 * The special download page's tool bar: back leaves the page, "more" opens the page's menu.
 */
public final class SpecialDownloadToolBarListener extends TitleBarListener {
    final SpecialDownloadPage page;

    public SpecialDownloadToolBarListener(SpecialDownloadPage page) {
        this.page = page;
    }

    @Override
    public final void onBackClick() {
        page.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        ShareManager.getInstance().showMoreMenu(page.getActivity(), SpecialDownloadPage.getToolBar(page), page.getCache(), page.getItems());
    }
}
