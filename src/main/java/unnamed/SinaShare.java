package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.brivovia.share.core.ShareParameter;

import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WBConstants;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 分享至新浪微博 through the Weibo SDK: the text (title, content, link; at most 140 characters) and
 * the share picture go to the Weibo app; its answer comes back to the activity's onActivityResult
 * (BaseActivityWrapper) and ends the share: counted on success.
 */
public final class SinaShare extends ShareHandler {
    /** The app key of the app's Weibo account, overridden by the flex params' "sina" appId. */
    static final String APP_KEY = "2045436852";
    static final String OAUTH_REDIRECT = "https://api.weibo.com/oauth2/default.html";

    private static SinaShare current;
    private static IWeiboShareAPI api;

    private ShareCallback callback;
    private int lastResult = -1;

    public SinaShare(Activity activity, ShareParameter parameter) {
        super(activity, parameter);
    }

    private static synchronized IWeiboShareAPI api(Activity activity) {
        if (api == null) {
            api = WeiboShareSDK.createWeiboAPI(activity.getApplicationContext(), ShareUtils.getAppId("sina", APP_KEY));
            api.registerApp();
        }
        return api;
    }

    @Override
    public boolean isInstalled() {
        return api((Activity) context).isWeiboAppInstalled();
    }

    @Override
    protected boolean needsTitle() {
        return true;
    }

    @Override
    public boolean isRedirectUrl(String url) {
        return url != null && url.startsWith(OAUTH_REDIRECT) && url.indexOf("code=") != -1;
    }

    @Override
    public String getImageUrl() {
        return parameter.getString("iconUrl");
    }

    @Override
    public void onPrepared(ShareParameter parameter) {
    }

    @Override
    public boolean share(ShareCallback shareCallback) {
        this.callback = shareCallback;
        return super.share(shareCallback);
    }

    @Override
    public void doShare(ShareParameter parameter) {
        WeiboMessage message = new WeiboMessage();
        message.text = DefaultShare.buildShareText(parameter);
        message.actionUrl = parameter.getString("shareUrl");
        Bitmap pic = (Bitmap) parameter.get("imgThumb");
        if (pic != null && !pic.isRecycled()) {
            message.image = pic;
        }
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = message;
        current = this;
        if (api((Activity) context).sendRequest(request)) {
            StatisticsTracker.getInstance().addStat("btn_sharesend", "fxfsy_all_all_" + getChannelTag(), null, null);
        } else {
            current = null;
            shareTo(parameter, callback);
        }
    }

    @Override
    protected boolean shareTo(ShareParameter parameter, ShareCallback callback) {
        StatisticsTracker.getInstance().addStat("sharefail", "all_all_" + getChannelTag(), "1", null);
        return false;
    }

    /** The result code of the last answer of the Weibo app (WBConstants.ErrorCode), -1 before one. */
    public int getLastResult() {
        return lastResult;
    }

    /** The Weibo app returned to the activity: its answer goes to the share waiting for it. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (current == null || api == null || data == null) {
            return;
        }
        api.handleWeiboResponse(data, new IWeiboHandler.Response() {
            @Override
            public void onResponse(BaseResponse baseResp) {
                handleResponse(baseResp);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static void handleResponse(BaseResponse resp) {
        SinaShare share = current;
        current = null;
        if (share == null || resp == null) {
            return;
        }
        share.lastResult = resp.errCode;
        // The callback's onComplete means "ready, share now" (ShareDialog shares again): a share
        // that went out is only counted.
        if (resp.errCode == WBConstants.ErrorCode.ERR_OK) {
            share.statShare();
        } else {
            StatisticsTracker.getInstance().addStat("sharefail", "all_all_" + share.getChannelTag(), String.valueOf(resp.errCode), null);
            if (share.callback != null) {
                share.callback.onFailed(share.parameter);
            }
        }
    }
}
