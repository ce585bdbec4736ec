/*
 * Turns a channel key and mode into the ShareHandler that performs the share. Each handler gets a
 * short tag, which ShareItemClickListener puts into its statistics event name. Keys are compared
 * case-sensitively, and any key without a branch, including "more", yields a DefaultShare tagged
 * "gd".
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import cn.brivovia.share.core.ShareParameter;

public final class ShareChannelFactory {
    /**
     * Built-in channel keys, each matching a branch of create except "more", which reaches the
     * fallback.
     */
    public static final String[] DEFAULT_CHANNEL_KEYS = new String[]{"internal_im", "feed", "sms", "copy_link", "more"};

    /**
     * Only the WeChat and QQ handlers receive the mode, as a flag that is true for MODE_ALTERNATE.
     * For example, key "wechat_timeline" with MODE_DEFAULT builds a timeline WechatShare with the
     * flag false, tagged "pyq".
     */
    public static ShareHandler create(Context context, ShareParameter shareParameter, String str, int i) {
        ShareHandler shareHandler;
        if ("wechat".equals(str)) {
            shareHandler = new WechatShare(context, shareParameter, false, i == ShareChannel.ChannelMode.MODE_ALTERNATE);
            shareHandler.setChannelTag("wxhy");
            return shareHandler;
        } else if ("wechat_timeline".equals(str)) {
            shareHandler = new WechatShare(context, shareParameter, true, i == ShareChannel.ChannelMode.MODE_ALTERNATE);
            shareHandler.setChannelTag("pyq");
            return shareHandler;
        } else if ("qq".equals(str)) {
            shareHandler = new QqShare(context, shareParameter, i == ShareChannel.ChannelMode.MODE_ALTERNATE);
            shareHandler.setChannelTag("qq");
            return shareHandler;
        } else if ("qzone".equals(str)) {
            shareHandler = new QzoneShare(context, shareParameter);
            shareHandler.setChannelTag("qqkj");
            return shareHandler;
        } else if ("qqweibo".equals(str) && (context instanceof Activity)) {
            shareHandler = new QqWeiboShare((Activity) context, shareParameter);
            shareHandler.setChannelTag("txwb");
            return shareHandler;
        } else if ("sina".equals(str) && (context instanceof Activity)) {
            shareHandler = new SinaShare((Activity) context, shareParameter);
            shareHandler.setChannelTag("xlwb");
            return shareHandler;
        } else if ("sms".equals(str)) {
            shareHandler = new SmsShare(context, shareParameter);
            shareHandler.setChannelTag("dx");
            return shareHandler;
        } else if ("internal_im".equals(str)) {
            shareHandler = new ImUrlShare(context, shareParameter);
            shareHandler.setChannelTag("im");
            return shareHandler;
        } else if ("feed".equals(str)) {
            shareHandler = new SnsUrlShare(context, shareParameter);
            shareHandler.setChannelTag("feed");
            return shareHandler;
        } else if ("copy_link".equals(str)) {
            shareHandler = new ClipboardShare(context, shareParameter);
            shareHandler.setChannelTag("copy");
            return shareHandler;
        } else {
            shareHandler = new DefaultShare(context, shareParameter);
            shareHandler.setChannelTag("gd");
            return shareHandler;
        }
    }
}
