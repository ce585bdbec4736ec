/*
 * Shares text through a generic send intent. The text is built from title, content, shareUrl,
 * adWord and adUrl, in that order. doShare stores that text and a scaled imgThumb bitmap on the
 * parameter. onPrepared later sends only the text with AppUtils.sendShareIntent, counts the share
 * when sending succeeds, and always recycles the picture. buildShareText is a static variant that
 * only builds and stores the text; ShareUtils.share uses it before flex params are initialized.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import cn.brivovia.share.core.ShareParameter;

/**
 * 以短信和邮箱的方式进行的分享
 */
public final class DefaultShare extends ShareHandler {

    public DefaultShare(Context context, ShareParameter parameter) {
        super(context, parameter);
    }

    public static String buildShareText(ShareParameter parameter) {
        String title = parameter.getString("title");
        String shareUrl = parameter.getString("shareUrl");
        String adWord = parameter.getString("adWord");
        String adUrl = parameter.getString("adUrl");

        String content = parameter.getString("content");
        StringBuilder sb = new StringBuilder();
        appendPart(sb, title);
        appendPart(sb, content);
        appendPart(sb, shareUrl);
        appendPart(sb, adWord);
        appendPart(sb, adUrl);

        // 如果文字部分太长，截短content
        if (sb.length() > 140) {
            // Trims content by the overflow past 140 characters. A 150-char text with 40-char
            // content gives exceed 10, so content keeps its first 30 chars. If content is shorter
            // than the overflow, it becomes empty and the rebuilt text can still exceed 140.
            int exceed = sb.length() - 140;
            exceed = Math.min(content.length(), exceed);
            content = content.substring(0, content.length() - exceed);
            // Rebuilds from scratch so the parts keep their order, with the shortened content in
            // its place.
            sb = new StringBuilder();
            appendPart(sb, title);
            appendPart(sb, content);
            appendPart(sb, shareUrl);
            appendPart(sb, adWord);
            appendPart(sb, adUrl);
        }

        parameter.setShareText(sb.toString());
        return sb.toString();
    }

    @Override
    public boolean isInstalled() {
        return true;
    }

    @Override
    protected boolean needsTitle() {
        return false;
    }

    @Override
    public void doShare(ShareParameter parameter) {
        String title = parameter.getString("title");
        String shareUrl = parameter.getString("shareUrl");
        String adWord = parameter.getString("adWord");
        String adUrl = parameter.getString("adUrl");

        String content = parameter.getString("content");
        StringBuilder sb = new StringBuilder();
        appendPart(sb, title);
        appendPart(sb, content);
        appendPart(sb, shareUrl);
        appendPart(sb, adWord);
        appendPart(sb, adUrl);

        Bitmap bitmap = (Bitmap) parameter.get("imgThumb");
        // The scaled result, not the original bitmap, is what setSharePic stores below.
        bitmap = scaleBitmap(bitmap, 2097152, 500, 500);

        // 如果文字部分太长，截短content
        if (sb.length() > 140) {
            // Same trimming rule as buildShareText.
            int exceed = sb.length() - 140;
            exceed = Math.min(content.length(), exceed);
            content = content.substring(0, content.length() - exceed);
            sb = new StringBuilder();
            appendPart(sb, title);
            appendPart(sb, content);
            appendPart(sb, shareUrl);
            appendPart(sb, adWord);
            appendPart(sb, adUrl);
        }

        parameter.setSharePic(bitmap);
        parameter.setShareText(sb.toString());
    }

    @Override
    public String getImageUrl() {
        return parameter.getString("iconUrl") != null ? parameter
                .getString("iconUrl") : null;
    }

    @Override
    public void onPrepared(ShareParameter parameter) {
        // Sends this.parameter's stored share text, not the argument's; the bitmap set in doShare
        // is not attached.
        boolean success = AppUtils.sendShareIntent(this.context, this.context
                .getString(R.string.share_default_titile), this.parameter
                .getShareText());
        if (success) {
            statShare();
        }
        // Runs whether or not the intent was sent, releasing the picture stored by doShare.
        this.parameter.recyclePic();
    }

    @Override
    public boolean checkNetwork() {
        return true;
    }

    @Override
    protected boolean shareTo(ShareParameter parameter, ShareCallback callback) {
        return false;
    }

}
