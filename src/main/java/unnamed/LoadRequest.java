package unnamed;

import android.os.Parcelable;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * A request whose answer is one parsed object.
 */
public interface LoadRequest {

    /** Hears how the request ended, on the main thread. */
    interface RequestCallback {
        void onFinish(Request request, Parcelable result);

        void onError(Request request, long errorCode, int errorGroup, String errorMsg);
    }
}
