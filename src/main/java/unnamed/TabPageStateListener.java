package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;

/**
 * Retry on a tab page's error state: loads that tab's page again.
 */
public final class TabPageStateListener implements View.OnClickListener {
    final AbstractMultiWebPage page;
    final int index;

    public TabPageStateListener(AbstractMultiWebPage page, int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        page.loadTab(index, true);
    }
}
