package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Sends several community calls, one after another, and answers once with all their results: the
 * result bundle holds, under each call's name, that call's bundle ("code", "msg" and
 * "key_bundle_result"). Null calls are skipped. The listener hears a failure only when no call got
 * an answer.
 */
public final class BatchRequestExecutor {
    private final RequestBuilder[] requests;

    public BatchRequestExecutor(RequestBuilder[] requests) {
        this.requests = requests;
    }

    public void execute(RequestManager.RequestListener listener) {
        next(0, new Bundle(), false, null, listener);
    }

    void next(final int index, final Bundle results, final boolean answered, final Request last,
            final RequestManager.RequestListener listener) {
        if (index >= requests.length) {
            if (answered || last == null) {
                listener.onRequestFinished(last, results);
            } else {
                listener.onRequestError(last, results, -1, RequestManager.ERROR_TYPE_CONNECTION, null);
            }
            return;
        }
        final RequestBuilder call = requests[index];
        if (call == null) {
            next(index + 1, results, answered, last, listener);
            return;
        }
        call.newRequest(0).send(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                results.putBundle(call.name, resultData);
                next(index + 1, results, true, request, listener);
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
                Bundle failed = new Bundle();
                failed.putInt("code", errorCode);
                failed.putString("msg", message);
                results.putBundle(call.name, failed);
                next(index + 1, results, answered || errorType != RequestManager.ERROR_TYPE_CONNECTION, request, listener);
            }
        });
    }
}
