/*
 * Load callback that, once a value arrives, closes the loading dialog and resubmits the gift
 * application through the bridge with the page, game, scene and callback fields it was built with.
 * On failure it closes the dialog and shows an error toast.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

public final class CaptchaRecoveryCallback implements LoadCallback {
    final LoadingDialog dialog;
    final Activity activity;
    final String pageUrl;
    final int gameId;
    final int requestType;
    final int sceneId;
    final WebViewEx webView;
    final String callbackId;
    final long startTime;
    final int flags;

    public CaptchaRecoveryCallback(LoadingDialog loadingDialog, Activity activity, String pageUrl, int gameId, int i, int i2, WebViewEx webView, String str, long j, int i3) {
        this.dialog = loadingDialog;
        this.activity = activity;
        this.pageUrl = pageUrl;
        this.gameId = gameId;
        this.requestType = i;
        this.sceneId = i2;
        this.webView = webView;
        this.callbackId = str;
        this.startTime = j;
        this.flags = i3;
    }

    @Override
    public final void onCompleted(Object obj) {
        // The loaded value must be an Integer; any other type throws ClassCastException before the
        // dialog is dismissed.
        Integer integer = (Integer) obj;
        UiHelper.dismissDialogSafely(this.dialog);
        BrivoViaClientJSBridge.sendGuildApplyGift(integer, this.pageUrl, this.gameId, this.requestType, this.sceneId, this.webView, this.callbackId, this.startTime, this.flags);
    }

    @Override
    public final void onFailed(int i, String str) {
        UiHelper.dismissDialogSafely(this.dialog);
        // With no network a fixed request-failed message is shown; otherwise the server's message
        // is shown as an error toast.
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            ToastUtil3.showToastById(R.string.account_request_failed);
        } else {
            ToastUtil.show(str, ToastUtil.ToastType.ERROR);
        }
    }
}
