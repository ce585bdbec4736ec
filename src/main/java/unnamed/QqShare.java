/*
 * Shares to one specific external app by starting an explicit ACTION_SEND intent aimed at its
 * JumpActivity. isInstalled checks for that app's package. doShare shortens the title and content
 * and stores the picture and text on the parameter. onPrepared sends an image stream when
 * withImage is set and a picture or image path exists, and plain text otherwise. shareTo only
 * reports failure, with a toast and a sharefail stat.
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
 * 分享至QQ
 */
public final class QqShare extends ShareHandler {

    /**
     * 是否分享图片
     */
    private boolean withImage;

    public QqShare(Context context, ShareParameter parameter, boolean withImage) {
        super(context, parameter);
        this.withImage = withImage;
    }

    @Override
    public boolean isInstalled() {
        return VersionUtil.isAppInstalled(this.context, "com.tencent.mobileqq");
    }

    @Override
    protected boolean needsTitle() {
        return true;
    }

    @Override
    public void doShare(ShareParameter parameter) {
        String title = parameter.getString("title");
        int titleLen = 30;
        // A title over 30 chars keeps its first 30, and the shortened title is written back to the
        // parameter below.
        if (title.length() > titleLen) {
            title = title.substring(0, titleLen);
        }
        String url = parameter.getString("shareUrl");
        // An empty or null shareUrl is replaced with a fixed default address.
        if (TextUtils.isEmpty(url))// 若url为空，使用默认地址
            url = "http://www.share.example";
        String body = parameter.getString("content");
        // Default text joins title, body and url with commas, e.g. T,B,U.
        String shareText = title + "," + body + "," + url;
        int bodyLen = body.length(); // body的长度不得超过40
        if (!TextUtils.isEmpty(body) && bodyLen > 40) {
            // len always works out to 40; for example, bodyLen 55 gives 55 - 15 = 40, so the body
            // is cut to its first 40 characters.
            int len = bodyLen - (bodyLen - 40);
            String subStr = "";
            if (len > 0) {
                subStr = body.substring(0, len);
            }
            if (!TextUtils.isEmpty(subStr)) {
                shareText = title + "," + subStr + "," + url;
            } else {
                shareText = url;
            }
        }
        Bitmap bitmap = (Bitmap) parameter.get("imgThumb");
        parameter.put("title", title);
        parameter.setSharePic(bitmap);
        parameter.setShareText(shareText);
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public void onPrepared(ShareParameter parameter) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName("com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                this.context.getString(R.string.share_default_titile));

        boolean success = false;
        // A live, unrecycled bitmap from doShare wins over imagePath. It is written to a cache PNG
        // first so that EXTRA_STREAM gets a file Uri.
        if (this.withImage) {
            Uri uri = null;
            String imagePath = this.parameter.getImagePath();
            Bitmap bitmap = this.parameter.getSharePic();
            if ((bitmap != null) && (!bitmap.isRecycled())) {
                uri = Uri.fromFile(new File(ShareUtils
                        .saveBitmapToFile(bitmap)));
                success = true;
            } else if (!TextUtils.isEmpty(imagePath)) {
                uri = Uri.fromFile(new File(imagePath));
                success = true;
            }
            if (success) {
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
            }
        }

        // Falls back to text when withImage is false or no usable picture was found.
        if (!success) {
            intent.putExtra(android.content.Intent.EXTRA_TEXT, this.parameter
                    .getShareText());
            intent.setType("text/plain");
        }

        // The share is counted before startActivity, so it is counted even if the activity is not
        // found; btn_sharesend is added only after a successful start.
        statShare();
        try {
            this.context.startActivity(intent);
            String statAction = "fxfsy_all_all_" + getChannelTag();
            if ("self".equals(this.parameter.getString("from"))) {
                statAction = "fxfsy_all_all_" + getChannelTag();
            }
            if ("activity".equals(this.parameter.getString("from"))) {
                statAction = "fxfsy_all_hd_" + getChannelTag();
            }

            // As in ClipboardShare, the hd segment is used only when from is activity.
            StatisticsTracker.getInstance().addStat("btn_sharesend", statAction, null, null);
        } catch (ActivityNotFoundException ex) {
            Logger.error();
        }
        // Runs after any bitmap was already saved to a file, so recycling it does not affect the
        // attached image.
        this.parameter.recyclePic();
    }

    @Override
    public boolean shareTo(ShareParameter parameter, ShareCallback callback) {
        ToastUtil3.showToast(R.string.qq_not_install_or_version_too_low);

        // Records sharefail with value 1 under all_all plus the channel tag, then returns false.
        String statAction = "all_all_" + getChannelTag();
        StatisticsTracker.getInstance().addStat("sharefail", statAction, "1", null);
        return false;
    }
}
