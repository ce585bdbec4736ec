/*
 * Title bar listener for the feedback screen; a back-button click is handed to the fragment's
 * onBackPressed.
 */
package unnamed;

import cn.brivovia.gamemanager.settings.feedback.FeedbackFragment;

public final class FeedbackBackListener extends TitleBarListener {
    final FeedbackFragment fragment;

    public FeedbackBackListener(FeedbackFragment feedbackFragment) {
        this.fragment = feedbackFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }
}
