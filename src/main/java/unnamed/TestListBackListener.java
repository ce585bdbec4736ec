/*
 * Forwards each click to the page's onBackPressed; the listener keeps a reference to the page for
 * as long as it exists.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestListViewPage;

/**
 * The back button of the notification log page.
 */
public final class TestListBackListener implements View.OnClickListener {
    final TestListViewPage page;

    public TestListBackListener(TestListViewPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.onBackPressed();
    }
}
