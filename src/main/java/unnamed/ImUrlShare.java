/*
 * Passes a share to the in-app IM by sending a framework message rather than launching another
 * app. prepareParameters copies shareUrl into innerUrl when innerUrl is empty, then runs the base
 * preparation. onPrepared collects title, content, a thumbnail URL and a link URL into a Bundle,
 * sends it as im_share_url_base_object, and records a stat action. doShare does nothing, so no
 * share text or picture is prepared.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.share.core.ShareParameter;

/**
 * 分享到IM
 */
public final class ImUrlShare extends ShareHandler {

    public ImUrlShare(Context context, ShareParameter parameter) {
        super(context, parameter);
    }

    @Override
    protected boolean shareTo(ShareParameter parameter, ShareCallback callback) {
        return false;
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

    }

    @Override
    public void prepareParameters() {
        String innerLinkUrl = this.parameter.getString("innerUrl");
        String stringOne = this.parameter.getString("shareUrl");
        // Fills innerUrl only from a non-empty shareUrl; an existing innerUrl is never
        // overwritten.
        if (TextUtils.isEmpty(innerLinkUrl) && !TextUtils.isEmpty(stringOne)) {
            this.parameter.put("innerUrl", stringOne);
        }

        super.prepareParameters();
    }

    @Override
    protected void onPrepared(ShareParameter parameter) {
        // 通知IM
        String title = parameter.getString("title");
        String summary = parameter.getString("content");

        // Takes the first non-null of imgThumb, iconUrl, imgUrl and shouldShowImgUrl; an empty
        // string counts as found and stops the search.
        String thumbUrl = parameter.getString("imgThumb");// 优先用含有该字段的值
        if (thumbUrl == null) {
            thumbUrl = parameter.getString("iconUrl");
        }
        if (thumbUrl == null) {
            thumbUrl = parameter.getString("imgUrl");
        }
        if (thumbUrl == null) {
            thumbUrl = parameter.getString("shouldShowImgUrl");
        }
        // Link order is innerUrl, shareUrl, shortLinkUrl, adUrl. After prepareParameters, a
        // non-empty shareUrl has already been copied into innerUrl if innerUrl was empty.
        String url = parameter.getString("innerUrl");// 内链
        if (url == null) {
            url = parameter.getString("shareUrl");// 外链
        }
        if (url == null) {
            url = parameter.getString("shortLinkUrl");// 短链
        }
        if (url == null) {
            url = parameter.getString("adUrl");// 广告链
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("thumb_url", thumbUrl);
        bundle.putString("url", url);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_share_url_base_object", bundle);
        StatisticsTracker.getInstance().addAction(parameter.getStatAction("share_stat_action_im_friend"));
    }

    @Override
    public String getImageUrl() {
        return null;
    }

}
