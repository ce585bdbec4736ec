package unnamed;

import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;
import cn.brivovia.library.uilib.generic.TabLayout;

/**
 * Tab strip of a tabbed web page: a selected tab becomes the current one, its page is loaded the
 * first time and told "tab_switch"; the page hears the change through onPageChanged.
 */
public final class TabSelectListener implements TabLayout.OnTabSelectedListener {
    final AbstractMultiWebPage page;

    public TabSelectListener(AbstractMultiWebPage page) {
        this.page = page;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        int index = tab.position;
        page.currentIndex = index;
        page.loadTab(index, false);
        if (page.webPages != null && index >= 0 && index < page.webPages.length) {
            JsBridge.sendEvent(page.webPages[index].getWebView(), "tab_switch", null);
        }
        page.onPageChanged(index);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
