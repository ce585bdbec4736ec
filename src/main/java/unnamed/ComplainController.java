/*
 * Turns an "im_complain_for_normal" message into a submit request and reports the outcome twice:
 * as a toast for the user, and as an "im_complain_state" notification whose boolean says whether
 * the server accepted the complaint. handleMessage maps the bundle keys to request parameters and
 * sends the request through RequestSender. Both the finished and the error callback end in
 * notifyState, so either path sends one state notification.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Sends a complaint that the complain page filled in ("im_complain_for_normal": report_type,
 * target_id, scene_type, sceneObjectId, report_content, content, and when given extParam, urls
 * and msgs) to the IM server ("/api/im.complain.submit"), and tells the page how it went
 * ("im_complain_state": state).
 */
@RegisterMessages("im_complain_for_normal")
public class ComplainController extends BaseController {
    /**
     * Request type id; the static block registers it with the "BundleOperation" handler when the
     * class loads, before any request of this type is built.
     */
    static final int REQUEST_COMPLAIN = 40096;

    static {
        Operations.register(REQUEST_COMPLAIN, "BundleOperation");
    }

    @Override
    public void handleMessage(String msgId, Bundle bundle, IResultListener listener) {
        Request request = new Request(REQUEST_COMPLAIN);
        request.setRequestPath("/api/im.complain.submit");
        // With both caches off, every complaint goes to the server and no stored answer is
        // replayed.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("reportType", bundle.getInt("report_type"));
        request.put("targetId", bundle.getString("target_id"));
        request.put("sceneType", bundle.getInt("scene_type"));
        request.put("sceneObjectId", bundle.getString("sceneObjectId"));
        request.put("reason", bundle.getString("report_content"));
        request.put("content", bundle.getString("content"));
        // These three are sent only when the page put them in the bundle. The fields above are
        // sent as read even when absent, so a missing int becomes 0 and a missing string null.
        for (String key : new String[]{"extParam", "urls", "msgs"}) {
            if (bundle.containsKey(key)) {
                request.put(key, bundle.getString(key));
            }
        }
        RequestSender.getInstance().sendRequest(request, new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // 2000000 is the success result code; any other code shows the server's own
                // message.
                boolean success = resultData.getLong("code") == 2000000;
                if (success) {
                    ToastUtil3.showRes(R.string.submit_success);
                } else {
                    ToastUtil3.showText(resultData.getString("msg"));
                }
                notifyState(success);
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage) {
                ToastUtil3.showText(ErrorMessageResolver.resolve(errorCode, errorMessage));
                notifyState(false);
            }
        });
    }

    void notifyState(boolean success) {
        Bundle state = new Bundle();
        state.putBoolean("state", success);
        sendNotification("im_complain_state", state);
    }
}
