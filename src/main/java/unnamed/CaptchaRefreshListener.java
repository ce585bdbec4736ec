/*
 * Captcha dialog listener for a flow that only needs to report success to the page: confirm shows
 * a loading dialog and submits the code, and CaptchaRefreshRequestCallback finishes the exchange
 * with the saved WebView and callbackId.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;

public final class CaptchaRefreshListener implements CaptchaDialog.VerifyCodeListener {
    final Activity activity;
    final WebViewEx webView;
    final String callbackId;

    public CaptchaRefreshListener(Activity activity, WebViewEx webView, String str) {
        this.activity = activity;
        this.webView = webView;
        this.callbackId = str;
    }

    @Override
    public final void onConfirm(String str, String str2) {
        LoadingDialog createLoadingDialog = UiHelper.createLoadingDialog(this.activity, BrivoViaClientApplication.getInstance().getString(R.string.forum_please_wait));
        UiHelper.showDialogSafely(createLoadingDialog);
        CaptchaService.getInstance();
        CaptchaService.verifyCaptcha(str, str2, new CaptchaRefreshRequestCallback(this, createLoadingDialog));
    }

    /**
     * Cancelling sends nothing back to the page.
     */
    @Override
    public final void onCancel(String str) {
    }
}
