package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

/** Once the page has loaded, the progress bar shrinks back to nothing. */
public final class ProgressHider implements Runnable {
    final ForumWebPageFragment.ForumChromeClient client;

    public ProgressHider(ForumWebPageFragment.ForumChromeClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        View bar = ForumWebPageFragment.ForumChromeClient.getProgressBar(client);
        bar.getLayoutParams().width = 0;
        bar.requestLayout();
    }
}
