package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Gets the device's ngdid: the one kept on the device (NgdidManager) or, when there is none, a new
 * one from the server (client.basic.generateNgdid, NgdidRequestHandler), which NgdidRequestCallback
 * stores. One request at a time.
 */
public final class NgdidRequester {

    public enum RequestState {
        IDLE, RUNNING, SUCCEEDED, FAILED
    }

    /** Hears the id, or why there is none. */
    public interface Callback {
        void onSuccess(String ngdid);

        void onError(int errorCode, int errorType, String message);
    }

    private static NgdidRequester instance;

    public Context context;
    public String appName;
    public String appVer;
    volatile RequestState state = RequestState.IDLE;
    Callback callback;

    private NgdidRequester(Context context) {
        this.context = context;
        this.appName = context.getPackageName();
        this.appVer = AppUtils.getVersionName(context);
    }

    public static synchronized NgdidRequester getInstance() {
        if (instance == null) {
            instance = new NgdidRequester(BrivoViaClientApplication.getInstance());
        }
        return instance;
    }

    public RequestState getState() {
        return state;
    }

    /** Gives the kept id at once, or asks the server for one; a call while one runs is dropped. */
    public synchronized void request(Callback callback) {
        if (state == RequestState.RUNNING) {
            return;
        }
        String kept = NgdidManager.getInstance().getNgdid();
        if (!TextUtils.isEmpty(kept)) {
            state = RequestState.SUCCEEDED;
            callback.onSuccess(kept);
            return;
        }
        this.callback = callback;
        state = RequestState.RUNNING;
        new NgdidRequestHandler().send(new NgdidRequestCallback(this));
    }

    /** The request has ended and its callback has run. */
    static void notifyFinished(NgdidRequester requester) {
        synchronized (requester) {
            requester.callback = null;
        }
    }
}
