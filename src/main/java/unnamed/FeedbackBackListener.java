package unnamed;

import cn.brivovia.gamemanager.settings.feedback.FeedbackFragment;

public final class FeedbackBackListener extends TitleBarListener {
    final FeedbackFragment this$0;

    public FeedbackBackListener(FeedbackFragment feedbackFragment) {
        this.this$0 = feedbackFragment;
    }

    @Override
    public final void onBackClick() {
        this.this$0.onBackPressed();
    }
}
