/*
 * Answers the two do-not-disturb messages through one listener contract: a single "result"
 * boolean. The check reads the receive types DisturbBlockManager has stored, synchronously. The
 * update sends the new receive type to the IM server and writes it into the manager only from the
 * success callback, so local state follows what the server accepted. Any message other than the
 * update takes the synchronous check path.
 */
package cn.brivovia.im.biz.block;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import unnamed.ChatConstants;
import unnamed.RequestSender;

/**
 * "Do not disturb" of a chat (biz_type, target_id): im_block_disturb_check answers whether it is
 * on (DisturbBlockManager); im_block_disturb_update takes receive_type (1 normal, 2 no reminder)
 * to the IM server ("/api/im.setting.updateReceiveType") and keeps it once the server took it.
 */
@RegisterMessages({"im_block_disturb_check", "im_block_disturb_update"})
public class DisturbBlockController extends BaseController {
    // Request id given to every receive-type update.
    static final int REQUEST_UPDATE_RECEIVE_TYPE = 40097;

    @Override
    public Bundle handleMessageSync(String msg, Bundle bundle) {
        // The answer is true only when the stored receive type for biz_type and target_id is 2;
        // nothing stored gives false.
        Bundle result = new Bundle();
        result.putBoolean("result", DisturbBlockManager.getInstance(getEnvironment().getApplicationContext())
                .isBlocked(bundle.getInt("biz_type"), bundle.getLong("target_id")));
        return result;
    }

    @Override
    public void handleMessage(String msg, Bundle bundle, final IResultListener listener) {
        // Every message except the update, unknown ones included, is answered by the sync check;
        // with no listener nothing happens.
        if (!"im_block_disturb_update".equals(msg)) {
            if (listener != null) {
                listener.onResult(handleMessageSync(msg, bundle));
            }
            return;
        }
        // When biz_type maps to no ChatType, type is null: the server is still asked, but the
        // local state is left unchanged.
        final ChatConstants.ChatType type = ChatConstants.ChatType.fromValue(bundle.getInt("biz_type"));
        final long targetId = bundle.getLong("target_id");
        final int receiveType = bundle.getInt("receive_type");
        Request request = new Request(REQUEST_UPDATE_RECEIVE_TYPE);
        request.setRequestPath("/api/im.setting.updateReceiveType");
        // Both caches are disabled for this request, so no earlier answer is reused.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        // bizType is sent as the raw int from the bundle, not the mapped ChatType.
        request.put("bizType", bundle.getInt("biz_type"));
        request.put("targetId", targetId);
        request.put("receiveType", receiveType);
        RequestSender.getInstance().sendRequest(request, new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // The local receive type changes only after the server took the update, and
                // updateBlockConfig also counts it as a user change.
                if (type != null) {
                    DisturbBlockManager.updateBlockConfig(DisturbBlockManager.getInstance(getEnvironment().getApplicationContext()),
                            type, targetId, receiveType);
                }
                reply(listener, true);
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage) {
                // On any error the stored state stays as it was and the listener hears false.
                reply(listener, false);
            }
        });
    }

    // Both update outcomes answer under the same "result" key the sync check uses, so callers read
    // either message the same way.
    static void reply(IResultListener listener, boolean result) {
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("result", result);
            listener.onResult(bundle);
        }
    }
}
