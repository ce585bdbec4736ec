package unnamed;

import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

/**
 * Tool bar of a forum web page: back leaves the page, the option text runs the page's header
 * action, "more" shares the page.
 */
public final class ForumToolBarListener extends TitleBarListener {
    final ForumWebPageFragment page;

    public ForumToolBarListener(ForumWebPageFragment page) {
        this.page = page;
    }

    @Override
    public void onBackClick() {
        page.onBackPressed();
    }

    @Override
    public void onOptionTextRightClick() {
        ForumWebPageFragment.onHeaderActionClick(page);
    }

    @Override
    public void onMoreClick() {
        page.share();
    }
}
