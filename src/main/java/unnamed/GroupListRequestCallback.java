/*
 * Adapts both outcomes of the request to one Callback: a success passes the Bundle on and an error
 * passes null, so the listener tells them apart only by null.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GamePlayerGroupListFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * The game player group list's answer: the result Bundle reaches the listener, a failure as null.
 */
public final class GroupListRequestCallback implements BaseRequest.RequestCallback<Bundle> {
    final GamePlayerGroupListFragment fragment;
    final Callback<Bundle> listener;

    public GroupListRequestCallback(GamePlayerGroupListFragment fragment, Callback<Bundle> listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public final void onFinish(Request request, Bundle result) {
        // Nothing is delivered once the fragment is no longer added or when no listener was given;
        // onError applies the same check.
        if (this.fragment.isAdded() && this.listener != null) {
            this.listener.onCompleted(result);
        }
    }

    @Override
    public final void onError(Request request, long code, int errorType, String message) {
        if (this.fragment.isAdded() && this.listener != null) {
            // The error code, type and message are dropped here.
            this.listener.onCompleted(null);
        }
    }
}
