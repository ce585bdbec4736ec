/*
 * Handles the result of a flower gift (handsel) request. The controller builds it with the
 * request's fields and original bundle; on success it reports them back with the returned
 * UserFlowerInfo to the optional listener and broadcasts "notify_handsel_flower_success". On
 * failure, certain error codes start an account check, and a passed check makes
 * AccountCheckCallback resend the saved bundle through the controller.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;

final class HandselFlowerCallback implements LoadRequest.RequestCallback {
    final int count;
    final StarRankController controller;
    final IResultListener listener;
    final int needBuyFlower;
    final boolean needRefresh;
    /**
     * The original request bundle, kept so a retry after account verification repeats the same
     * request.
     */
    final Bundle requestBundle;
    final long ucid;

    HandselFlowerCallback(StarRankController controller, int needBuyFlower, long ucid, int count, boolean needRefresh, IResultListener listener, Bundle bundle) {
        this.controller = controller;
        this.needBuyFlower = needBuyFlower;
        this.ucid = ucid;
        this.count = count;
        this.needRefresh = needRefresh;
        this.listener = listener;
        this.requestBundle = bundle;
    }

    @Override
    public final void onFinish(Request request, Parcelable result) {
        UserFlowerInfo flowerInfo = (UserFlowerInfo) result;
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        bundle.putParcelable("bundle_data", flowerInfo);
        // The success bundle echoes each request field held here so receivers can tell which gift
        // finished.
        bundle.putInt("bundle_needBuyFlower", this.needBuyFlower);
        bundle.putLong("ucid", this.ucid);
        bundle.putInt("count", this.count);
        bundle.putBoolean("need_refresh", this.needRefresh);
        if (this.listener != null) {
            this.listener.onResult(bundle);
        }
        controller.sendNotification("notify_handsel_flower_success", bundle);
    }

    @Override
    public final void onError(Request request, long errorCode, int errorGroup, String errorMsg) {
        // Account checks: verify and retry, or open the account check dialog.
        if (errorCode == 5000027) {
            // Verification runs under the "starRank" name; a passed check calls handselFlower
            // again with the saved needRefresh and listener, so a listener may get this failure
            // result and later a success result.
            AuthLauncher.verify("starRank", new AccountCheckCallback(this));
        } else if (errorCode == 5000029) {
            BrivoViaClientJSBridge.openAccountCheckDialog(null, null);
        } else {
            ForumToastUtils.showError((int) errorCode, !TextUtils.isEmpty(errorMsg) ? errorMsg : controller.getEnvironment().getApplicationContext().getString(R.string.handsel_flower_error));
        }
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("result", false);
            bundle.putInt("result_failed_error_code", errorGroup);
            bundle.putString("result_failed_error_msg", errorMsg);
            this.listener.onResult(bundle);
        }
    }
}
