package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.download.fragment.SpecialDownloadPage;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * Retry on the special download page's error state: shows loading and loads the page again.
 */
public final class SpecialDownloadRetryListener implements View.OnClickListener {
    final SpecialDownloadPage page;

    public SpecialDownloadRetryListener(SpecialDownloadPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        SpecialDownloadPage.getStateView(page).setState(NGStateView.State.LOADING);
        SpecialDownloadPage.getWebView(page).reload();
    }
}
