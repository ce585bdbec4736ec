/*
 * Shows the fragment's login view when the reported value is positive. It hides the view with GONE
 * for zero or negative values, on each login state change.
 */
package unnamed;

import android.view.View;
import cn.brivovia.sns.publish.TopicPostFragment;

public final class SelectedCountListener implements AccountStateObserver.LoginListener {
    final TopicPostFragment fragment;

    public SelectedCountListener(TopicPostFragment topicPostFragment) {
        this.fragment = topicPostFragment;
    }

    @Override
    public final void onLoginStateChanged(long j) {
        TopicPostFragment.getLoginView(this.fragment).setVisibility(j > 0 ? View.VISIBLE : View.GONE);
    }
}
