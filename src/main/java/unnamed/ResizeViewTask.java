/*
 * Collapses the feedback page's progress bar to zero width.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;

public final class ResizeViewTask implements Runnable {
    final FeedbackWebFragment.FeedbackChromeClient chromeClient;

    public ResizeViewTask(FeedbackWebFragment.FeedbackChromeClient feedbackChromeClient) {
        this.chromeClient = feedbackChromeClient;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Changing the width in the existing layout params has no visible effect until
        // requestLayout asks for a new layout pass.
        FeedbackWebFragment.FeedbackChromeClient.getProgressBar(this.chromeClient).getLayoutParams().width = 0;
        FeedbackWebFragment.FeedbackChromeClient.getProgressBar(this.chromeClient).requestLayout();
    }
}
