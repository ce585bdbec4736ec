/*
 * Finishes a captcha submission started by CaptchaRefreshListener. The loading dialog is dismissed
 * first in both outcomes. A response carrying captchaKey is rebroadcast as a
 * base_biz_verify_code_refresh notification, and any other response answers the page with true and
 * sends base_biz_verify_code_close.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class CaptchaRefreshRequestCallback implements RequestManager.RequestListener {
    final CaptchaRefreshListener owner;
    final LoadingDialog dialog;

    CaptchaRefreshRequestCallback(final CaptchaRefreshListener captchaRefreshListener, final LoadingDialog loadingDialog) {
        this.owner = captchaRefreshListener;
        this.dialog = loadingDialog;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        UiHelper.dismissDialogSafely(this.dialog);
        // A null bundle takes the else branch, so it counts as success and the page is answered
        // with true.
        if (bundle != null && bundle.containsKey("captchaKey")) {
            final Bundle bundle2 = new Bundle();
            bundle2.putString("captchaKey", bundle.getString("captchaKey"));
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_verify_code_refresh", bundle2));
        }
        else {
            BrivoViaClientJSBridge.callbackJS(this.owner.webView, this.owner.callbackId, true, "", Boolean.valueOf(true));
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_verify_code_close"));
        }
    }

    @Override
    public final void onRequestError(final Request request, final Bundle bundle, final int n, final int n2, final String s) {
        UiHelper.dismissDialogSafely(this.dialog);
        // Errors only produce a toast; the page's callback is not answered here.
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            ToastUtil3.showToastById(R.string.account_request_failed);
        }
        else {
            ToastUtil.show(s, ToastUtil.ToastType.ERROR);
        }
    }
}
