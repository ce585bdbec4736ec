/*
 * Retry click handler for the feedback web page: it resets the fragment's error state and reloads
 * the web view.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;

public final class FeedbackReloadListener implements View.OnClickListener {
    final FeedbackWebFragment fragment;

    public FeedbackReloadListener(FeedbackWebFragment feedbackWebFragment) {
        this.fragment = feedbackWebFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The error flag is cleared before refreshState runs, so the refresh sees the cleared
        // flag, and only then does the reload start.
        FeedbackWebFragment.setLoadError(this.fragment, false);
        FeedbackWebFragment.refreshState(this.fragment);
        FeedbackWebFragment.getWebView(this.fragment).reload();
    }
}
