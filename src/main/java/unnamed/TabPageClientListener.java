package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;

/**
 * A click on a tab page of a tabbed web page, outside its web content: shows that tab.
 */
public final class TabPageClientListener implements View.OnClickListener {
    final AbstractMultiWebPage page;
    final int index;

    public TabPageClientListener(AbstractMultiWebPage page, int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        if (page.viewPager != null) {
            page.viewPager.setCurrentItem(index, true);
        }
    }
}
