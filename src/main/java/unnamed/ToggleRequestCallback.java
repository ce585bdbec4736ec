/*
 * Reports the outcome of a post moderation request to the fragment through applyModerationResult.
 * It passes the captured post position, flag value, enabled state and extra, together with a
 * success boolean.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class ToggleRequestCallback implements RequestManager.RequestListener {
    
	 /**
	  * The constructor takes these as postPos, flagValue, enabled, extra, an order that differs
	  * from the field order here.
	  */
	 final int extra;
	 final int flagValue;
	 final int postPos;
	 final PostsDetailFragment fragment;
	 final boolean enabled;

    public ToggleRequestCallback(PostsDetailFragment fragment, int i, int i2, boolean z, int i3) {
        this.fragment = fragment;
        this.postPos = i;
        this.flagValue = i2;
        this.enabled = z;
        this.extra = i3;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Skipped only when the fragment has no activity and is also not added.
        if (this.fragment.getActivity() == null && !this.fragment.isAdded()) return;
        // A null bundle, or a "result" that is false or absent, is passed as failure; only a true
        // result counts as success.
        if (bundle == null || !bundle.getBoolean("result")) {
            PostsDetailFragment.applyModerationResult(this.fragment, this.postPos, this.flagValue, false, this.enabled, this.extra);
        } else {
            PostsDetailFragment.applyModerationResult(this.fragment, this.postPos, this.flagValue, true, this.enabled, this.extra);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        // An error is handled as a failure, with the same captured values.
        if (this.fragment.getActivity() == null && !this.fragment.isAdded()) return;
        PostsDetailFragment.applyModerationResult(this.fragment, this.postPos, this.flagValue, false, this.enabled, this.extra);
    }
}
