/*
 * Relays the result of a user flower info request to an optional listener as a Bundle. Success
 * puts "result" true and the UserFlowerInfo under "bundle_data"; failure puts "result" false with
 * the error group and message. Nothing is shown to the user, and with a null listener both
 * outcomes are dropped.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;

final class FlowerInfoCallback implements LoadRequest.RequestCallback {
    final StarRankController controller;
    final IResultListener listener;

    FlowerInfoCallback(StarRankController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onFinish(Request request, Parcelable result) {
        UserFlowerInfo userFlowerInfo = (UserFlowerInfo) result;
        if (this.listener != null) {
            Bundle localBundle = new Bundle();
            localBundle.putBoolean("result", true);
            localBundle.putParcelable("bundle_data", userFlowerInfo);
            this.listener.onResult(localBundle);
        }
    }

    @Override
    public final void onError(Request request, long errorCode, int errorGroup, String errorMsg) {
        if (this.listener != null) {
            Bundle localBundle = new Bundle();
            localBundle.putBoolean("result", false);
            // errorGroup, not errorCode, goes under the error code key; errorMsg may be null or
            // empty.
            localBundle.putInt("result_failed_error_code", errorGroup);
            localBundle.putString("result_failed_error_msg", errorMsg);
            this.listener.onResult(localBundle);
        }
    }
}
