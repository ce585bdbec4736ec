/*
 * Receives the result of the friend list request, refilling the cache and notifying the callback
 * on success, and passing the error code and message to the callback on failure.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

/**
 * 好友列表请求回调
 */
public final class FriendListRequestListener implements RequestManager.RequestListener {

    final FriendCache cache;

    final LoadCallback callback;

    /**
     * 构造方法，设置缓存与回调函数
     */
    public FriendListRequestListener(FriendCache cache, LoadCallback callback) {
        super();
        this.cache = cache;
        this.callback = callback;
    }

    /**
     * 完成后的回调函数，直接把获得好友列表的信息拿来用
     */
    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // The class loader must be set before reading the parcelable list so the FriendInfo
        // entries can be unmarshalled.
        resultData.setClassLoader(FriendInfo.class.getClassLoader());

        long operationResultCode = resultData.getLong("code");
        // Only code 2000000 together with request type 41001 is handled; any other code or type is
        // dropped without a callback.
        if (operationResultCode == 2000000L) {
            switch (request.getRequestType()) {
                case 41001:
                    ArrayList<FriendInfo> friendList =
                            resultData.getParcelableArrayList("friendList");

                    if (friendList == null) {
                        friendList = new ArrayList<FriendInfo>();
                    }

                    // The cache is refilled only when a callback exists; a missing list is
                    // replaced by an empty one, which clears the cache map.
                    if (callback != null) {
                        FriendCache.fillFriendMap(cache, friendList);
                        callback.onCompleted(friendList);
                    }
                    break;
            }
        }
    }

    /**
     * 返回错误的
     */
    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int subCode, String errorMessage) {
        if (callback != null) {
            callback.onFailed(errorCode, errorMessage);
        }
    }
}
