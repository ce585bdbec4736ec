package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.webFragment.RemotePage;

/** The error state's retry: forgets the error and loads the page again. */
public final class RemoteRetryListener implements View.OnClickListener {
    final RemotePage page;

    public RemoteRetryListener(RemotePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        RemotePage.setErrorOccurred(page, false);
        page.webView.reload();
    }
}
