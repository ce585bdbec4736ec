/*
 * Handles the result of a flower purchase request. On success it wraps the returned UserFlowerInfo
 * in a result bundle, hands it to the optional listener, toasts the bought count and broadcasts
 * the same bundle as "notify_buy_flower_success". On failure it toasts an error and reports a
 * failure bundle to the listener.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;

final class BuyFlowerCallback implements LoadRequest.RequestCallback {
    /**
     * Number of flowers requested; here it is read only for the success toast.
     */
    final int count;
    final StarRankController controller;
    final IResultListener listener;

    BuyFlowerCallback(StarRankController controller, IResultListener listener, int count) {
        this.controller = controller;
        this.listener = listener;
        this.count = count;
    }

    @Override
    public final void onFinish(Request request, Parcelable result) {
        UserFlowerInfo info = (UserFlowerInfo) result;
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        bundle.putParcelable("bundle_data", info);
        if (this.listener != null) {
            this.listener.onResult(bundle);
        }
        ForumToastUtils.showText(controller.getEnvironment().getApplicationContext().getString(R.string.buy_flower_success, new Object[]{Integer.valueOf(this.count)}));
        controller.sendNotification("notify_buy_flower_success", bundle);
    }

    @Override
    public final void onError(Request request, long errorCode, int errorGroup, String errorMsg) {
        // The server message is preferred; the generic buy-failed string is used when it is null
        // or empty.
        ForumToastUtils.showError((int) errorCode, !TextUtils.isEmpty(errorMsg) ? errorMsg : controller.getEnvironment().getApplicationContext().getString(R.string.buy_failed_msg));
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("result", false);
            // The error code key carries errorGroup, not errorCode.
            bundle.putInt("result_failed_error_code", errorGroup);
            bundle.putString("result_failed_error_msg", errorMsg);
            this.listener.onResult(bundle);
        }
    }
}
