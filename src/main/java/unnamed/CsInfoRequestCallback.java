/*
 * Handles one of the two user-info requests started together by UserHomeController and joins their
 * results through the controller's shared fields. Each completion removes its request from
 * mRequestQueue and adjusts mTaskCount: plus one on success, minus one on error. The callback that
 * empties the queue reports once to the listener. Data parsed from each success is merged into
 * mUserHomePageInfo.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;

final class CsInfoRequestCallback implements RequestManager.RequestListener {
    final IResultListener listener;
    final ServiceRequest userInfoRequest;
    final UserHomeController controller;

    CsInfoRequestCallback(UserHomeController userHomeController, ServiceRequest userInfoRequest, IResultListener iResultListener) {
        this.controller = userHomeController;
        this.userInfoRequest = userInfoRequest;
        this.listener = iResultListener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.controller.mTaskCount++;
        this.controller.mRequestQueue.remove(this.userInfoRequest);
        UserHomePageInfo newInfo = controller.mUserHomePageInfo;
        String oldUserInfoStr = bundle.getString("user_home_page_info_string");
        // The parser is chosen by the request's runtime type, not by this callback. It receives
        // the info merged so far, so both sources fill one object.
        if (this.userInfoRequest instanceof UserInfoCSTask) {
            newInfo = UserHomePageInfo.parseFromCS(ToastUtil3.parseJsonObject(oldUserInfoStr), newInfo);
        } else if (this.userInfoRequest instanceof UserInfoSNSTask) {
            newInfo = UserHomePageInfo.parseFromSNS(ToastUtil3.parseJsonObject(oldUserInfoStr), newInfo);
        }
        controller.mUserHomePageInfo = newInfo;
        if (this.controller.mRequestQueue.size() == 0 && this.listener != null) {
            int errorCode = this.controller.mErrorCode;
            String errorMessage = this.controller.mErrorMessage;
            if (this.listener != null) {
                // A count of 2 means both requests succeeded. If CS succeeds (1) and SNS then
                // fails (0), the error path reports. If SNS fails first (-1) and CS then succeeds
                // (0), this branch sends the stored error code and message.
                if (this.controller.mTaskCount == 2) {
                    bundle.putParcelable("user_home_page_info", this.controller.mUserHomePageInfo);
                    this.listener.onResult(bundle);
                    // Cleared after delivery so the next fetch starts parsing from null.
                    this.controller.mUserHomePageInfo = null;
                } else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("error_message", errorMessage);
                    bundle2.putInt("result_failed_error_code", errorCode);
                    this.listener.onResult(bundle2);
                }
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int transportErrorCode, int i, String message) {
        // Records this error so that it is the one reported if the other request finishes last
        // with a success.
        this.controller.mTaskCount--;
        this.controller.mErrorCode = transportErrorCode;
        this.controller.mErrorMessage = message;
        this.controller.mRequestQueue.remove(this.userInfoRequest);
        if (controller.mRequestQueue.size() == 0 && this.listener != null) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("error_message", message);
            bundle2.putInt("result_failed_error_code", transportErrorCode);
            this.listener.onResult(bundle2);
        }
    }
}
