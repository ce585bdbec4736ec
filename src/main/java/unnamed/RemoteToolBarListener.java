package unnamed;

import cn.brivovia.library.uilib.adapter.webFragment.RemotePage;

/** Tool bar of a remote page: back leaves the page, the option text ("refresh") reloads it. */
public final class RemoteToolBarListener extends TitleBarListener {
    final RemotePage page;

    public RemoteToolBarListener(RemotePage page) {
        this.page = page;
    }

    @Override
    public void onBackClick() {
        page.onBackPressed();
    }

    @Override
    public void onOptionTextRightClick() {
        RemotePage.setErrorOccurred(page, false);
        page.webView.reload();
    }
}
