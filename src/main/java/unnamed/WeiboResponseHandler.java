/*
 * Callback for Weibo SDK share results; each BaseResponse is passed straight to
 * SinaShare.handleResponse.
 */
package unnamed;

import cn.brivovia.gamemanager.activity.HomeActivity;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

/**
 * 微博分享回调
 */
public final class WeiboResponseHandler implements IWeiboHandler.Response {

    final HomeActivity activity;

    public WeiboResponseHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(BaseResponse baseResp) {
        SinaShare.handleResponse(baseResp);
    }
}
