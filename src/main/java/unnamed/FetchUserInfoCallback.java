/*
 * Delivers a fetched user profile to the listener under "base_info", stamped with the ucid the
 * request was made for. On error the listener receives null instead of a bundle. Nothing happens
 * when no listener was given.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

final class FetchUserInfoCallback implements BaseRequest.RequestCallback {

    final long ucid;
    final IResultListener listener;
    final FriendController controller;

    FetchUserInfoCallback(FriendController controller, IResultListener resultListener, long ucid) {
        this.controller = controller;
        this.listener = resultListener;
        this.ucid = ucid;
    }

    @Override
    public final void onFinish(Request request, Parcelable parcelable) {
        // A null info is still put into the bundle, so listeners must check the "base_info" value.
        BaseUserInfo info = (BaseUserInfo) parcelable;
        if (this.listener != null) {
            if (info != null) {
                // The ucid from the request overwrites whatever the response object held.
                info.setUcid(this.ucid);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("base_info", info);
            this.listener.onResult(bundle);
        }
    }

    @Override
    public final void onError(Request request, long ucid, int errorCode, String errorMessage) {
        if (this.listener != null) {
            // A null bundle is how listeners tell an error from a result.
            this.listener.onResult(null);
        }
    }
}
