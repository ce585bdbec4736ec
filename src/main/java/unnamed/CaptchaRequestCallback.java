/*
 * Handles the reply to a gift application that may demand a captcha. When isNeedCaptcha is set it
 * closes the loading dialog and asks the bridge to show the captcha dialog with the returned key.
 * Otherwise it hands the still-open dialog to retryApplyGift along with the page, game, scene and
 * callback fields stored here.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class CaptchaRequestCallback implements RequestManager.RequestListener {
    final LoadingDialog dialog;
    final Activity activity;
    final WebViewEx webView;
    final String pageUrl;
    final int gameId;
    final int sceneId;
    final int statusCode;
    final String callbackId;
    final long startTime;
    final int flags;

    public CaptchaRequestCallback(LoadingDialog dialog, Activity activity, WebViewEx webView, String pageUrl, int gameId, int sceneId, int statusCode, String callbackId, long startTime, int flags) {
        this.dialog = dialog;
        this.activity = activity;
        this.webView = webView;
        this.pageUrl = pageUrl;
        this.gameId = gameId;
        this.sceneId = sceneId;
        this.statusCode = statusCode;
        this.callbackId = callbackId;
        this.startTime = startTime;
        this.flags = flags;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // A null bundle is ignored entirely: the dialog is not dismissed and the page gets no
        // reply.
        if (bundle != null) {
            boolean z = bundle.getBoolean("isNeedCaptcha", false);
            String string = bundle.getString("captchaKey");
            // A missing captchaKey becomes an empty string so the bridge never receives null.
            if (string == null) {
                string = "";
            }
            if (z) {
                UiHelper.dismissDialogSafely(this.dialog);
                BrivoViaClientJSBridge.showApplyGiftDialog(string, this.activity, this.webView, this.pageUrl, this.gameId, this.sceneId, this.statusCode, this.callbackId, this.startTime, this.flags);
            } else {
                // The dialog is not dismissed on this path but passed to retryApplyGift.
                BrivoViaClientJSBridge.retryApplyGift(this.webView, this.activity, this.pageUrl, this.gameId, this.sceneId, this.statusCode, this.callbackId, this.startTime, this.flags, this.dialog);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        UiHelper.dismissDialogSafely(this.dialog);
        // Errors close the dialog and toast either a fixed no-network message or the server text;
        // no JavaScript reply is sent.
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            ToastUtil3.showToastById(R.string.account_request_failed);
        } else {
            ToastUtil.show(str, ToastUtil.ToastType.ERROR);
        }
    }
}
