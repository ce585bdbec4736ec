package unnamed;

import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;

public final class FeedbackWebClickListener extends TitleBarListener {
    final FeedbackWebFragment this$0;

    public FeedbackWebClickListener(FeedbackWebFragment feedbackWebFragment) {
        this.this$0 = feedbackWebFragment;
    }

    @Override
    public final void onBackClick() {
        this.this$0.onBackPressed();
    }

    @Override
    public final void onCloseClick() {
        FeedbackWebFragment.reload(this.this$0);
    }

    @Override
    public final void onTitleClick() {
        if (this.this$0.isScroll()) {
            FeedbackWebFragment.dispatchPageEvent(this.this$0, FeedbackWebFragment.getWebViewRef(this.this$0));
        }
    }

    @Override
    public final void onMoreClick() {
    }
}
