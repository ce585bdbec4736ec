/*
 * Hands a share to the app's social side by sending a framework message rather than launching
 * another app. prepareParameters fills innerUrl from shareUrl when innerUrl is empty, then runs
 * the base preparation. onPrepared gathers title, content, a thumbnail URL and a link URL into a
 * Bundle and sends it as sns_share_url_base_object. Unlike ImUrlShare it records no stat action,
 * and doShare is empty, so no share text or picture is built.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.share.core.ShareParameter;

/**
 * 拼装分享至社区的分享数据
 */
public final class SnsUrlShare extends ShareHandler {

    public SnsUrlShare(Context context, ShareParameter parameter) {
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
        // Fills innerUrl only from a non-empty shareUrl; an existing innerUrl is kept.
        if (TextUtils.isEmpty(innerLinkUrl) && !TextUtils.isEmpty(stringOne)) {
            this.parameter.put("innerUrl", stringOne);
        }

        super.prepareParameters();
    }

    @Override
    protected void onPrepared(ShareParameter parameter) {
        // 通知social
        Environment evn = FrameworkFacade.getInstance().getEnvironment();
        String title = parameter.getString("title");
        String summary = parameter.getString("content");

        // Takes the first non-null of imgThumb, iconUrl, imgUrl and shouldShowImgUrl; an empty
        // string counts as found and ends the search.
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
        // non-empty shareUrl already sits in innerUrl if innerUrl was empty.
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
        evn.sendMessage("sns_share_url_base_object", bundle);
    }

    @Override
    public String getImageUrl() {
        return null;
    }

}
