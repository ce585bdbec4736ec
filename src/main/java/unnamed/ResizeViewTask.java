package unnamed;

import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;

public final class ResizeViewTask implements Runnable {
    final FeedbackWebFragment.FeedbackChromeClient this$1;

    public ResizeViewTask(FeedbackWebFragment.FeedbackChromeClient feedbackChromeClient) {
        this.this$1 = feedbackChromeClient;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FeedbackWebFragment.FeedbackChromeClient.getProgressBar(this.this$1).getLayoutParams().width = 0;
        FeedbackWebFragment.FeedbackChromeClient.getProgressBar(this.this$1).requestLayout();
    }
}
