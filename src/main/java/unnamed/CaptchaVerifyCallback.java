/*
 * Finishes a captcha submission started by CaptchaDialogListener. If the response carries a
 * captchaKey, the dialog is closed and the key is broadcast as a refresh notification. Otherwise
 * the gift application is retried with the listener's saved fields and a close notification is
 * sent.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class CaptchaVerifyCallback implements RequestManager.RequestListener {
    final CaptchaDialogListener owner;
    final LoadingDialog dialog;

    CaptchaVerifyCallback(final CaptchaDialogListener captchaDialogListener, final LoadingDialog loadingDialog) {
        this.owner = captchaDialogListener;
        this.dialog = loadingDialog;
    }

    @Override
    public final void onRequestFinished(final Request request, final Bundle bundle) {
        // A null bundle, or one without captchaKey, is treated like a passed captcha and triggers
        // the retry.
        if (bundle != null && bundle.containsKey("captchaKey")) {
            UiHelper.dismissDialogSafely(this.dialog);
            final Bundle bundle2 = new Bundle();
            bundle2.putString("captchaKey", bundle.getString("captchaKey"));
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_verify_code_refresh", bundle2));
        }
        else {
            // The loading dialog stays open here and is handed to retryApplyGift; the close
            // notification is sent only after the retry call returns.
            BrivoViaClientJSBridge.retryApplyGift(this.owner.webView, this.owner.activity, this.owner.pageUrl, this.owner.gameId, this.owner.requestType, this.owner.sceneId, this.owner.packageName, this.owner.startTime, this.owner.flags, this.dialog);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_verify_code_close"));
        }
    }

    @Override
    public final void onRequestError(final Request request, final Bundle bundle, final int n, final int n2, final String s) {
        UiHelper.dismissDialogSafely(this.dialog);
        // Errors close the dialog and only toast; no retry and no JavaScript reply follow.
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            ToastUtil3.showToastById(R.string.account_request_failed);
        }
        else {
            ToastUtil.show(s, ToastUtil.ToastType.ERROR);
        }
    }
}
