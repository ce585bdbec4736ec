/*
 * doShare() builds the text with DefaultShare.buildShareText and hands it to the system's SMS
 * composer, with no image and no network check.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.brivovia.share.core.ShareParameter;

/**
 * 以短信的方式进行的分享: opens the SMS app with the share text (title, content, link, ad) as the
 * message body.
 */
public final class SmsShare extends ShareHandler {
    public SmsShare(Context context, ShareParameter parameter) {
        super(context, parameter);
    }

    @Override
    public boolean isInstalled() {
        // Returns true without checking for an SMS app; a missing one shows up only as the
        // ActivityNotFoundException in doShare().
        return true;
    }

    @Override
    protected boolean needsTitle() {
        return false;
    }

    @Override
    public boolean checkNetwork() {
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
        String text = DefaultShare.buildShareText(parameter);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        // The context may not be an Activity, and starting an activity from such a context needs a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.context.startActivity(intent);
            // Both stats are recorded only after the composer opened; a missing SMS app skips them
            // and just logs.
            statShare();
            StatisticsTracker.getInstance().addStat("btn_sharesend", "fxfsy_all_all_" + getChannelTag(), null, null);
        } catch (ActivityNotFoundException e) {
            Logger.error();
        }
    }

    @Override
    protected boolean shareTo(ShareParameter parameter, ShareCallback callback) {
        return false;
    }
}
