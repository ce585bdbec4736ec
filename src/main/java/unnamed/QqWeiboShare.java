/*
 * Shares text to the Tencent Weibo app through a plain-text ACTION_SEND aimed at its package.
 * doShare builds the text with DefaultShare, counts the share, starts the app, and records the
 * send statistic only after a successful start. shareTo records a failure statistic and returns
 * false, and no image URL is offered.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import cn.brivovia.share.core.ShareParameter;

/**
 * 分享至腾讯微博: the text (title, content, link; at most 140 characters) to the Tencent Weibo app.
 * Its OAuth page ends at a redirect carrying "access_token" (OAuthWebViewClient).
 */
public final class QqWeiboShare extends ShareHandler {
    static final String WEIBO_PACKAGE = "com.tencent.WBlog";

    public QqWeiboShare(Activity activity, ShareParameter parameter) {
        super(activity, parameter);
    }

    @Override
    public boolean isInstalled() {
        return VersionUtil.isAppInstalled(this.context, WEIBO_PACKAGE);
    }

    @Override
    protected boolean needsTitle() {
        return true;
    }

    @Override
    public boolean isRedirectUrl(String url) {
        // Any URL that contains "access_token" anywhere counts as the redirect; a null URL does
        // not.
        return url != null && url.indexOf("access_token") != -1;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public void onPrepared(ShareParameter parameter) {
    }

    @Override
    public void doShare(ShareParameter parameter) {
        String text = DefaultShare.buildShareText(parameter);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // setPackage limits the intent to that one app. If it cannot be resolved, startActivity
        // throws ActivityNotFoundException, which is logged, and the send statistic is skipped.
        intent.setPackage(WEIBO_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        statShare();
        try {
            this.context.startActivity(intent);
            StatisticsTracker.getInstance().addStat("btn_sharesend", "fxfsy_all_all_" + getChannelTag(), null, null);
        } catch (ActivityNotFoundException e) {
            Logger.error();
        }
    }

    @Override
    protected boolean shareTo(ShareParameter parameter, ShareCallback callback) {
        StatisticsTracker.getInstance().addStat("sharefail", "all_all_" + getChannelTag(), "1", null);
        return false;
    }
}
