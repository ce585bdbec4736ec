/*
 * Shares by sending an ACTION_SEND intent straight to WeChat's friend or timeline share activity,
 * chosen by the timeline flag. doShare composes the share text, picks between a picture and plain
 * text, records statistics and starts the activity. The withImage flag decides both whether an
 * icon url is offered to the base class and whether a picture may be attached.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.share.core.ShareParameter;

import java.io.File;

/**
 * 分享至微信: to a friend (ShareImgUI) or to the timeline (ShareToTimeLineUI) of the WeChat app.
 * In the alternate mode the share picture is sent when there is one; otherwise the text (title,
 * content, link).
 */
public final class WechatShare extends ShareHandler {
    /**
     * Explicit package and activity names, so the intent goes only to these WeChat screens instead
     * of a system chooser.
     */
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    static final String TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private final boolean timeline;
    private final boolean withImage;

    public WechatShare(Context context, ShareParameter parameter, boolean timeline, boolean withImage) {
        super(context, parameter);
        this.timeline = timeline;
        this.withImage = withImage;
    }

    @Override
    public boolean isInstalled() {
        return VersionUtil.isAppInstalled(this.context, WECHAT_PACKAGE);
    }

    @Override
    protected boolean needsTitle() {
        return true;
    }

    @Override
    public String getImageUrl() {
        // Offers the parameter's iconUrl only when withImage is set; otherwise null.
        return withImage ? parameter.getString("iconUrl") : null;
    }

    @Override
    public void onPrepared(ShareParameter parameter) {
    }

    @Override
    public void doShare(ShareParameter parameter) {
        String title = parameter.getString("title");
        String content = parameter.getString("content");
        String url = parameter.getString("shareUrl");
        // The text joins title, content and link with commas, e.g. title "T", content "C", url "u"
        // give "T,C,u"; a null part is written as the word null.
        parameter.setShareText(title + "," + content + "," + url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName(WECHAT_PACKAGE, timeline ? TIMELINE_UI : FRIEND_UI);
        // Needed because the context need not be an Activity, and Android requires a new task to
        // start an activity from any other context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        Bitmap pic = (Bitmap) parameter.get("imgThumb");
        String imagePath = parameter.getImagePath();
        // A live bitmap thumbnail wins and is first saved to a file; next comes the image path;
        // otherwise, or whenever withImage is off, the plain text is sent.
        if (withImage && pic != null && !pic.isRecycled()) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ShareUtils.saveBitmapToFile(pic))));
            intent.setType("image/*");
        } else if (withImage && !TextUtils.isEmpty(imagePath)) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            intent.setType("image/*");
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, parameter.getShareText());
            intent.setType("text/plain");
        }
        statShare();
        // The sent statistic is only recorded when the activity started; a missing activity is
        // only logged. The picture is recycled after either outcome.
        try {
            this.context.startActivity(intent);
            StatisticsTracker.getInstance().addStat("btn_sharesend", "fxfsy_all_all_" + getChannelTag(), null, null);
        } catch (ActivityNotFoundException e) {
            Logger.error();
        }
        parameter.recyclePic();
    }

    /** WeChat is not installed: a failure statistic, and the share does not start. */
    @Override
    protected boolean shareTo(ShareParameter parameter, ShareCallback callback) {
        StatisticsTracker.getInstance().addStat("sharefail", "all_all_" + getChannelTag(), "1", null);
        return false;
    }
}
