/*
 * Adapts a request callback to BookActiveNotifier.ActiveInfoCallback. A finished request hands its
 * parcelable result, cast to ActiveInfo, to the callback. An error passes null instead, so the
 * callback must treat null as a failed load.
 */
package unnamed;

import android.os.Parcelable;

import cn.brivovia.gamemanager.game.gamedetail.active.ActiveInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

public final class ActiveInfoRequestListener implements BaseRequest.RequestCallback {
    final BookActiveNotifier owner;
    final BookActiveNotifier.ActiveInfoCallback callback;

    public ActiveInfoRequestListener(BookActiveNotifier n, BookActiveNotifier.ActiveInfoCallback info) {
        owner = n;
        callback = info;
    }

    @Override
    public final void onFinish(Request request, Parcelable parcelable) {
        // Throws ClassCastException if the result is not an ActiveInfo.
        ActiveInfo activeInfo = (ActiveInfo) parcelable;
        callback.onInfoLoaded(activeInfo);
    }

    @Override
    public final void onError(Request request, long code, int subCode, String message) {
        callback.onInfoLoaded(null);
    }

}
