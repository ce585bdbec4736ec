/*
 * Converts the friend-list outcome into a listener bundle. Success puts "result" true and the
 * FriendInfo list under "friendInfoList"; failure puts "result" false, the error code as
 * "resultCode" and the message. FriendController pairs it with FriendListRequestListener, which
 * also receives the shared FriendCache.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import java.util.ArrayList;

final class FriendListCallback implements LoadCallback {

    final IResultListener listener;
    final FriendController controller;

    FriendListCallback(FriendController controller, IResultListener resultListener) {
        this.controller = controller;
        this.listener = resultListener;
    }

    @Override
    public final void onCompleted(Object data) {
        // Only the ArrayList type is checked at runtime by this cast; element types are not.
        @SuppressWarnings("unchecked")
        ArrayList<FriendInfo> list = (ArrayList<FriendInfo>) data;
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        bundle.putParcelableArrayList("friendInfoList", list);
        this.listener.onResult(bundle);
    }

    @Override
    public final void onFailed(int code, String msg) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putInt("resultCode", code);
        bundle.putString("error_message", msg);
        this.listener.onResult(bundle);
    }
}
