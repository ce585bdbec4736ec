/*
 * Runs a supplied action when a confirm dialog is accepted, then shows the deleting loading
 * message. Cancelling does nothing, and both callbacks ignore their boolean argument.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class ConfirmRunnableListener implements ConfirmDialog.ConfirmDialogListener {
    final Runnable action;
    final PostsDetailFragment fragment;

    public ConfirmRunnableListener(PostsDetailFragment fragment, Runnable runnable) {
        this.fragment = fragment;
        this.action = runnable;
    }

    @Override
    public final void onCancel(boolean z) {
    }

    @Override
    public final void onConfirm(boolean z) {
        // The action runs before the loading message is shown.
        this.action.run();
        this.fragment.showLoading(R.string.toast_delete_waiting, true);
    }
}
