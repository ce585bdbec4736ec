package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import cn.brivovia.share.core.ShareParameter;

import com.uc.webview.export.WebView;

/**
 * The sign-in page of a share channel (Sina or QQ Weibo) in a dialog: its web view loads the
 * channel's authorize address, and OAuthWebViewClient watches for the redirect that ends it; once
 * completed, the callback gets the share parameter to share with.
 */
final class OAuthDialog extends Dialog {
    final String tag = "Share#OAuthDialog ";
    final ShareHandler redirectHandler;
    final ShareParameter shareParameter;
    final ShareCallback callback;
    final String authorizeUrl;
    WebView webView;
    /** Set by the web client once the channel's redirect was reached and accepted. */
    boolean completed;

    OAuthDialog(Context context, ShareHandler redirectHandler, ShareParameter shareParameter, ShareCallback callback,
                String authorizeUrl) {
        super(context);
        this.redirectHandler = redirectHandler;
        this.shareParameter = shareParameter;
        this.callback = callback;
        this.authorizeUrl = authorizeUrl;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(getContext());
        webView.setWebViewClient(new OAuthWebViewClient(this));
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(authorizeUrl);
    }

    @Override
    public final void dismiss() {
        if (webView != null) {
            webView.stopLoading();
        }
        super.dismiss();
    }
}
