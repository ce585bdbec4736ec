package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** Pull-to-refresh of the special page: pulls only from the page's top, and reloads it. */
public final class SpecialPageRefreshHandler implements PtrRefreshHandler {
    final SpecialPage page;

    public SpecialPageRefreshHandler(SpecialPage page) {
        this.page = page;
    }

    @Override
    public boolean isAtTop(View content) {
        return page.webView == null || page.webView.refreshEnabled && page.webView.getCoreView().getScrollY() == 0;
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        page.webView.reload();
    }
}
