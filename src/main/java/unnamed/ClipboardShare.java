/*
 * Copies a share's URL to the system clipboard instead of sending it to another app. share hands a
 * ClipboardShareStarter to TaskRunner.runInBackground. That starter runs prepareParameters and
 * then posts a ClipboardShareFinisher through TaskRunner.runOnUiThread, whose onPrepared call
 * writes the clipboard, records a statistic and shows a toast. Both doShare and onPrepared build
 * the text from shareUrl alone, so title and content are never copied.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;

import cn.brivovia.share.core.ShareParameter;

public final class ClipboardShare extends ShareHandler {

    public ClipboardShare(Context context, ShareParameter parameter) {
        super(context, parameter);
    }

    /**
     * Builds the text from shareUrl only, through appendPart; title, content and ad fields are
     * ignored.
     */
    private static String buildShareTextFromUrl(ShareParameter parameter) {
        String shareUrl = parameter.getString("shareUrl");
        StringBuilder sb = new StringBuilder();
        appendPart(sb, shareUrl);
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
        parameter.setShareText(buildShareTextFromUrl(parameter));
    }

    /**
     * Ignores the callback and returns true at once; the clipboard write happens later, when the
     * finisher runs, so true here does not mean the text was copied.
     */
    @Override
    public boolean share(ShareCallback callback) {
        TaskRunner.runInBackground(new ClipboardShareStarter(this));
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPrepared(ShareParameter parameter) {
        ClipboardManager clipboardManager = (ClipboardManager) this.context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(buildShareTextFromUrl(parameter));
        // The hd segment is used only when from is activity; any other value, including self or
        // null, keeps all_all.
        String statAction = "fxfsy_all_all_" + getChannelTag();
        if ("self".equals(this.parameter.getString("from"))) {
            statAction = "fxfsy_all_all_" + getChannelTag();
        }
        if ("activity".equals(this.parameter.getString("from"))) {
            statAction = "fxfsy_all_hd_" + getChannelTag();
        }

        StatisticsTracker.getInstance().addStat("btn_sharesend", statAction, null, null);
        ToastUtil3.showToast(R.string.clip_success);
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
    protected boolean shareTo(ShareParameter parameter, ShareCallback callback) {
        return false;
    }

}
