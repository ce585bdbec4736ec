/*
 * Watches page loads in an OAuth dialog's web view and decides when authorisation has finished.
 * For SinaShare it reacts to the first load of the fixed default.html redirect, and for
 * QqWeiboShare to any URL containing access_token. In both cases the dialog's redirectHandler
 * judges the URL through isRedirectUrl. An accepted redirect fires the dialog's callback with its
 * shareParameter, stops loading and dismisses the dialog. A rejected one dismisses the dialog and
 * opens a new ShareDialog. All shared state lives on the dialog: completed, redirectHandler,
 * callback, shareParameter and webView.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;

import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

final class OAuthWebViewClient extends WebViewClient {
    final OAuthDialog dialog;
    /**
     * Set once the Sina redirect has been judged, so later loads of that URL skip isRedirectUrl
     * and go straight to the ShareDialog branch.
     */
    public boolean oauthRedirectHandled;

    OAuthWebViewClient(OAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
        Logger.debug(dialog.tag + "onPageStarted:" + url, new Object[0]);
        // Once completed is true, every later page start is ignored, including the call to super.
        if (!dialog.completed) {
            if (dialog.redirectHandler instanceof SinaShare) {
                if (!(!url.startsWith("https://api.weibo.com/oauth2/default.html") || oauthRedirectHandled)) {
                    oauthRedirectHandled = true;
                    dialog.completed = dialog.redirectHandler.isRedirectUrl(url);
                }
            } else if (dialog.redirectHandler instanceof QqWeiboShare && url.indexOf("access_token") != -1) {
                dialog.completed = dialog.redirectHandler.isRedirectUrl(url);
            }
            if (dialog.completed) {
                if (dialog.callback != null) {
                    dialog.callback.onComplete(dialog.shareParameter);
                }
                view.stopLoading();
                dialog.dismiss();
                return;
            }
            // The redirect was reached but not accepted: fall back to the share dialog
            if (!dialog.completed && url.startsWith("https://api.weibo.com/oauth2/default.html") && (dialog.redirectHandler instanceof SinaShare)) {
                dialog.dismiss();
                try {
                    new ShareDialog((Activity) dialog.webView.getContext(), dialog.shareParameter).show();
                } catch (Exception e) {
                }
            } else if (!dialog.completed && url.indexOf("access_token") != -1 && (dialog.redirectHandler instanceof QqWeiboShare)) {
                dialog.dismiss();
                try {
                    new ShareDialog((Activity) dialog.webView.getContext(), dialog.shareParameter).show();
                } catch (Exception e2) {
                }
            } else {
                super.onPageStarted(view, url, bitmap);
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.error(dialog.tag + "onReceivedSslError .... " + error.toString());
        // Cancelling makes the web view abandon the load whenever any SSL error is reported.
        handler.cancel();
    }
}
