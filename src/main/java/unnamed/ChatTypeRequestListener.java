/*
 * Request listener that stores a disturb-block manager, a chat type, a request time, a request
 * type and a result callback at construction. Its finished and error methods have empty bodies, so
 * they read neither these fields nor the returned bundle, and the stored callback is not called
 * from here.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.block.DisturbBlockManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class ChatTypeRequestListener implements RequestManager.RequestListener {
    final DisturbBlockManager owner;
    final ChatConstants.ChatType listener;
    final long requestTime;
    final int requestType;
    final Callback callback;

    ChatTypeRequestListener(DisturbBlockManager manager, ChatConstants.ChatType chatType, long requestTime, int requestType, Callback callback) {
        this.owner = manager;
        this.listener = chatType;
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
