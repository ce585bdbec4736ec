/*
 * Handles a reply that may demand a captcha. With a bundle it always closes the loading dialog,
 * then either calls showSubscribeDialog with the returned key and the saved callbackId or answers
 * the page's callback with true.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class CaptchaVerifyRequestCallback implements RequestManager.RequestListener {
    final LoadingDialog dialog;
    final Activity activity;
    final WebViewEx webView;
    final String packageName;
    final String callbackId;

    public CaptchaVerifyRequestCallback(LoadingDialog loadingDialog, Activity activity, WebViewEx webView, String str, String str2) {
        this.dialog = loadingDialog;
        this.activity = activity;
        this.webView = webView;
        this.packageName = str;
        this.callbackId = str2;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // A null bundle does nothing: the dialog stays shown and no reply is sent.
        if (bundle != null) {
            boolean z = bundle.getBoolean("isNeedCaptcha", false);
            String string = bundle.getString("captchaKey");
            // A missing key is passed on as an empty string.
            if (string == null) {
                string = "";
            }
            // Unlike CaptchaRequestCallback, the dialog is dismissed before either branch, since
            // neither branch receives it.
            UiHelper.dismissDialogSafely(this.dialog);
            if (z) {
                BrivoViaClientJSBridge.showSubscribeDialog(string, this.activity, this.webView, this.callbackId);
            } else {
                BrivoViaClientJSBridge.callbackJS(this.webView, this.callbackId, true, "", Boolean.valueOf(true));
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        UiHelper.dismissDialogSafely(this.dialog);
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            ToastUtil3.showToastById(R.string.account_request_failed);
        } else {
            ToastUtil.show(str, ToastUtil.ToastType.ERROR);
        }
    }
}
