package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.fragment.UPointReChargePage;

/**
 * Hides the U-point page's loading bar once the page has fully loaded.
 */
public final class HideProgressTask implements Runnable {
    final UPointReChargePage.UPointChromeClient client;

    public HideProgressTask(UPointReChargePage.UPointChromeClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        View progressBar = UPointReChargePage.UPointChromeClient.getProgressBar(client);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
