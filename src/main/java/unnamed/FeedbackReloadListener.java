package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;

public final class FeedbackReloadListener implements View.OnClickListener {
    final FeedbackWebFragment this$0;

    public FeedbackReloadListener(FeedbackWebFragment feedbackWebFragment) {
        this.this$0 = feedbackWebFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FeedbackWebFragment.setLoadError(this.this$0, false);
        FeedbackWebFragment.refreshState(this.this$0);
        FeedbackWebFragment.getWebView(this.this$0).reload();
    }
}
