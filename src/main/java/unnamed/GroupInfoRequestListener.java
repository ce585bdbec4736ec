/*
 * Adapts a group info request callback to IResultListener. Success puts the returned group info
 * under "baseGroupInfo" and failure puts the server message under "error_message". A null listener
 * drops both.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

public final class GroupInfoRequestListener implements BaseRequest.RequestCallback {
    final GroupDataManager manager;
    final IResultListener listener;

    public GroupInfoRequestListener(GroupDataManager groupDataManager, IResultListener iResultListener) {
        this.manager = groupDataManager;
        this.listener = iResultListener;
    }

    @Override
    public final void onFinish(Request request, Parcelable parcelable) {
        // The parcelable must be a BaseGroupInfo, or the cast throws before the listener is
        // reached. A null result passes through as a null entry.
        BaseGroupInfo baseGroupInfo = (BaseGroupInfo) parcelable;
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("baseGroupInfo", baseGroupInfo);
            this.listener.onResult(bundle);
        }
    }

    @Override
    public final void onError(Request request, long status, int code, String message) {
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("error_message", message);
            this.listener.onResult(bundle);
        }
    }
}
