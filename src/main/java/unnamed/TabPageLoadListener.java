package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;

/**
 * Refresh of a tab page from its state view: loads that tab's page again.
 */
public final class TabPageLoadListener implements View.OnClickListener {
    final AbstractMultiWebPage page;
    final int index;

    public TabPageLoadListener(AbstractMultiWebPage page, int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        page.loadTab(index, true);
    }
}
