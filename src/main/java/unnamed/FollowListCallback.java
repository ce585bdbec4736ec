/*
 * Adapts a GroupDataListCallback of BaseUserInfo to a LoadCallback. A successful list is passed
 * through unchanged. An error is logged with its code, stage and message before the stage and
 * message go to the callback.
 */
package unnamed;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

import java.util.ArrayList;

public final class FollowListCallback implements BaseRequest.GroupDataListCallback<BaseUserInfo> {
    final FollowListManager manager;
    final LoadCallback callback;

    public FollowListCallback(FollowListManager followListManager, LoadCallback loadCallback) {
        this.manager = followListManager;
        this.callback = loadCallback;
    }

    @Override
    public final void onSuccess(ArrayList<BaseUserInfo> arrayList) {
        this.callback.onCompleted(arrayList);
    }

    @Override
    public final void onError(long code, int stage, String msg) {
        Logger.warn("error on loadFriendList(): code=%d, type=%d, msg=%s", Long.valueOf(code),
            Integer.valueOf(stage), msg);
        this.callback.onFailed(stage, msg);
    }
}
