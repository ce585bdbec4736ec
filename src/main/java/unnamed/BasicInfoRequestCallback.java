/*
 * Relays the result of a basic-info update request to the caller's listener. It shows a toast when
 * the server reports failure or when the request errors. Both paths hand the listener a bundle
 * that holds a "result_state_info" entry.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.ResultState;

final class BasicInfoRequestCallback implements RequestManager.RequestListener {
    final IResultListener listener;
    final UserHomeController controller;

    BasicInfoRequestCallback(UserHomeController userHomeController, IResultListener iResultListener) {
        this.controller = userHomeController;
        this.listener = iResultListener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The finished bundle must carry this entry, because the next line reads its code without
        // a null check.
        ResultState resultState = (ResultState) bundle.getParcelable("result_state_info");
        if (!ApiResponse.isSuccess(resultState.code)) {
            ToastUtil3.showToastRes(R.string.err_set_gender_failed);
        }
        this.listener.onResult(bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int transportErrorCode, String message) {
        // Puts in an empty ResultState so that listeners reading the same key as on success still
        // find one.
        bundle.putParcelable("result_state_info", new ResultState());
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            ToastUtil3.showToastRes(R.string.network_err_msg);
        } else {
            ToastUtil3.showToastRes(R.string.err_default_info);
        }
        this.listener.onResult(bundle);
    }
}
