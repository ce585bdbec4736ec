/*
 * Request listener for a group sync that stores a disturb-block manager, a request time, a request
 * type and a result callback at construction. Its finished and error methods have empty bodies, so
 * neither reads these fields nor the bundle, and the callback is not called from here.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.block.DisturbBlockManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class GroupSyncRequestListener implements RequestManager.RequestListener {
    final DisturbBlockManager owner;
    final long requestTime;
    final int requestType;
    final Callback callback;

    GroupSyncRequestListener(DisturbBlockManager manager, long requestTime, int requestType, Callback callback) {
        this.owner = manager;
        this.requestTime = requestTime;
        this.requestType = requestType;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
    }
}
