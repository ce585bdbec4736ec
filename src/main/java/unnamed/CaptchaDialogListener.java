/*
 * Handles the captcha dialog shown during a gift application: on confirm it shows a loading dialog
 * and submits the typed code. CaptchaVerifyCallback then either refreshes the captcha or retries
 * the application using the fields kept here.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;

public final class CaptchaDialogListener implements CaptchaDialog.VerifyCodeListener {
    final Activity activity;
    final WebViewEx webView;
    final String pageUrl;
    final int gameId;
    final int requestType;
    final int sceneId;
    final String packageName;
    final long startTime;
    final int flags;

    public CaptchaDialogListener(Activity activity, WebViewEx webView, String pageUrl, int gameId, int requestType, int sceneId, String packageName, long startTime, int flags) {
        this.activity = activity;
        this.webView = webView;
        this.pageUrl = pageUrl;
        this.gameId = gameId;
        this.requestType = requestType;
        this.sceneId = sceneId;
        this.packageName = packageName;
        this.startTime = startTime;
        this.flags = flags;
    }

    @Override
    public final void onConfirm(String str, String str2) {
        // The loading dialog is not closed here; it is handed to CaptchaVerifyCallback, which owns
        // closing it.
        LoadingDialog createLoadingDialog = UiHelper.createLoadingDialog(this.activity, BrivoViaClientApplication.getInstance().getString(R.string.forum_please_wait));
        UiHelper.showDialogSafely(createLoadingDialog);
        CaptchaService.getInstance();
        CaptchaService.verifyCaptcha(str, str2, new CaptchaVerifyCallback(this, createLoadingDialog));
    }

    /**
     * Cancelling does nothing, so no reply is sent to the page from here.
     */
    @Override
    public final void onCancel(String str) {
    }
}
