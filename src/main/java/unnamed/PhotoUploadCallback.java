/*
 * Forwards the outcome of a photo-list update request to the caller's listener. It shows a toast
 * when no photo info comes back or when the request errors.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

final class PhotoUploadCallback implements RequestManager.RequestListener {
    final UserHomeController controller;
    final IResultListener listener;

    PhotoUploadCallback(UserHomeController userHomeController, IResultListener iResultListener) {
        this.controller = userHomeController;
        this.listener = iResultListener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The class loader must be set before getParcelable so the bundle can rebuild
        // UserPhotoInfo.
        bundle.setClassLoader(UserPhotoInfo.class.getClassLoader());
        if((UserPhotoInfo) bundle.getParcelable("photos")==null){
            ToastUtil3.showToastRes(R.string.err_set_gender_failed);
        }
        this.listener.onResult(bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int transportErrorCode, String message) {
        // An empty ResultState under "result_state_info" marks the error; the toast then depends
        // on whether the network is reachable.
        bundle.putParcelable("result_state_info", new ResultState());
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            ToastUtil3.showToastRes(R.string.network_err_msg);
        } else {
            ToastUtil3.showToastRes(R.string.err_default_info);
        }
        this.listener.onResult(bundle);
    }
}
