/*
 * Receives the friend list load result for a FriendListFragment. On success the list is stored on
 * the fragment and then prepared; on failure one or two toasts describe the error.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.imhomefragment.FriendListFragment;

import java.util.ArrayList;

public final class FriendListLoadCallback implements LoadCallback {
    final FriendListFragment fragment;

    public FriendListLoadCallback(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * data must be an ArrayList or null; any other type makes the cast throw.
     */
    @Override
    public final void onCompleted(Object data) {
        FriendListFragment.setFriends(this.fragment, (ArrayList) data);
        FriendListFragment.prepareFriends(this.fragment);
    }

    /**
     * A non-empty msg is shown at once and then shown again, unless the network is unavailable, in
     * which case the second toast is net_unavailable. With an empty msg only one toast appears:
     * net_error, or net_unavailable when offline.
     */
    @Override
    public final void onFailed(int code, String msg) {
        String hint;
        boolean no_net;
        if (TextUtils.isEmpty(msg)) {
            hint = BrivoViaClientApplication.getInstance().getString(R.string.net_error);
        } else {
            ToastUtil3.showToast(msg);
            hint = msg;
        }
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            no_net = true;
        } else {
            no_net = false;
        }
        if (no_net) {
            hint = BrivoViaClientApplication.getInstance().getString(R.string.net_unavailable);
        }
        ToastUtil3.showToast(hint);
    }
}
