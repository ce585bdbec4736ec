/*
 * Receives the result of a post ban or delete request and updates the detail fragment. The enabled
 * flag picks the success path: ban success notifies the fragment with tidValue, and delete success
 * removes the post at position. Every failure, whether an unsuccessful bundle or an error
 * callback, goes to showToggleResult.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class BanRequestCallback implements RequestManager.RequestListener {
    final boolean enabled;
    final int tidValue;
    final int position;
    final PostsDetailFragment fragment;

    public BanRequestCallback(PostsDetailFragment fragment, boolean z, int i, int i2) {
        this.fragment = fragment;
        this.enabled = z;
        this.tidValue = i;
        this.position = i2;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Returns only when the fragment both has no activity and is not added; if either holds,
        // the UI is updated.
        if (this.fragment.getActivity() == null && !this.fragment.isAdded()) {
            return;
        }
        // A null bundle, or a "result" that is missing or false, counts as failure.
        if (bundle == null || !bundle.getBoolean("result")) {
            PostsDetailFragment.showToggleResult(this.fragment, this.enabled);
        } else {
            // The loading dialog is dismissed here only on success; the failure path leaves it to
            // showToggleResult.
            DialogUtil.dismissDialogSafely(PostsDetailFragment.getLoadingDialog(this.fragment));
            // With enabled true the success path returns early, so the delete toast and removal
            // below run only when it is false.
            if (this.enabled) {
                ToastUtil3.showWithIcon(BrivoViaClientApplication.getInstance().getResources().getString(R.string.toast_ban_post_success), R.drawable.sad_face);
                PostsDetailFragment.notifyPostDeleted(this.fragment, tidValue);
                return;
            }
            ToastUtil3.showWithIcon(BrivoViaClientApplication.getInstance().getResources().getString(R.string.toast_delete_post_success), R.drawable.sad_face);
            PostsDetailFragment.removePostById(this.fragment, this.position);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        if (this.fragment.getActivity() == null && !this.fragment.isAdded()) {
            return;
        }
        PostsDetailFragment.showToggleResult(this.fragment, this.enabled);
    }
}
