/*
 * Turns the reply of a follow-list request into LoadCallback calls for
 * FollowListManager.loadFollowList. A success Bundle's key_bundle_result list and key_page_info
 * are combined into a FriendPageResult. A failure is logged, shown to the user as a toast, and
 * then passed on as stage and message.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.ArrayList;

final class FollowListRequestHandler implements BaseRequest.RequestListener {
    final FollowListManager manager;
    final LoadCallback callback;

    FollowListRequestHandler(FollowListManager followListManager, LoadCallback loadCallback) {
        this.manager = followListManager;
        this.callback = loadCallback;
    }

    @Override
    public final void onRequestSuccess(Request request, Bundle bundle) {
        ArrayList parcelableArrayList = bundle.getParcelableArrayList("key_bundle_result");
        PageInfo pageInfo = (PageInfo) bundle.getParcelable("key_page_info");
        FriendPageResult friendPageResult = new FriendPageResult(parcelableArrayList, pageInfo);
        this.callback.onCompleted(friendPageResult);
    }

    @Override
    public final void onRequestFailed(Request request, long code, int stage, String msg) {
        Logger.warn("error on loadFollowList(): code=%d, type=%d, msg=%s",
            Long.valueOf(code), Integer.valueOf(stage), msg);
        String reason;
        // The toast prefers the network-unavailable text for stage 1, then a non-empty server
        // message, then a generic failure text. The callback still receives the raw msg, which may
        // be empty.
        if (1 == stage) {
            reason = BrivoViaClientApplication.getInstance().getString(R.string.network_not_available);
        } else if (!TextUtils.isEmpty(msg)) {
            reason = msg;
        } else {
            reason = BrivoViaClientApplication.getInstance().getString(R.string.toast_loading_failed);
        }
        ToastUtil3.showToast(reason);
        this.callback.onFailed(stage, msg);
    }
}
