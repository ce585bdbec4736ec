package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/**
 * The end of sending a reply: the waiting dialog goes; a reply that was sent closes the page
 * without asking, a failure brings the input bar back for another try.
 */
public final class SubmitResultListener implements LoadCallback {
    final ForumReplyFragment fragment;

    public SubmitResultListener(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompleted(Object result) {
        fragment.dismissProgress();
        if (fragment.isAdded()) {
            ForumReplyFragment.setExitConfirmed(fragment);
            fragment.onBackPressed();
        }
    }

    @Override
    public final void onFailed(int code, String message) {
        fragment.dismissProgress();
        if (fragment.isAdded()) {
            ForumReplyFragment.getBottomPanel(fragment).setVisibility(View.VISIBLE);
            ForumReplyFragment.refreshSendState(fragment);
        }
    }
}
