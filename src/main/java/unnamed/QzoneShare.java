/*
 * Shares text to the QZone app by starting its mood publishing activity directly with a plain-text
 * ACTION_SEND. doShare joins the text, stores it on the parameter, counts the share, and records
 * the send statistic only if the activity starts. shareTo records a failure statistic and returns
 * false.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.share.core.ShareParameter;

/** 分享至QQ空间: the text (title, content, link) to the QZone app. */
public final class QzoneShare extends ShareHandler {
    static final String QZONE_PACKAGE = "com.qzone";
    static final String PUBLISH_UI = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";

    public QzoneShare(Context context, ShareParameter parameter) {
        super(context, parameter);
    }

    @Override
    public boolean isInstalled() {
        return VersionUtil.isAppInstalled(this.context, QZONE_PACKAGE);
    }

    @Override
    protected boolean needsTitle() {
        return true;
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
        // Title, content and link are joined with commas; for example, title "A", content "B" and
        // link "C" give "A,B,C".
        String text = parameter.getString("title") + "," + parameter.getString("content") + "," + parameter.getString("shareUrl");
        parameter.setShareText(text);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName(QZONE_PACKAGE, PUBLISH_UI);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The handler is built from a plain Context, and starting an activity from a context that
        // is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
