package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

/**
 * The end of sending a thread: the waiting dialog goes; a thread that was sent closes the editor
 * without asking, a failure leaves it open for another try.
 */
public final class SubmitCallback implements LoadCallback {
    final ForumEditFragment fragment;

    public SubmitCallback(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompleted(Object result) {
        fragment.cancelUpload();
        if (fragment.isAdded()) {
            ForumEditFragment.prepareExit(fragment);
            fragment.onBackPressed();
        }
    }

    @Override
    public final void onFailed(int code, String message) {
        fragment.cancelUpload();
    }
}
