/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the share API of an app key.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();

    boolean registerApp();

    /** Hands the request to the Weibo app; its answer comes back through handleWeiboResponse. */
    boolean sendRequest(SendMessageToWeiboRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
