/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which the app uses to share to Sina
 * Weibo; the SDK and the Weibo app can't be had. Only the members the app calls.
 */
package com.sina.weibo.sdk.api.share;

/** The Weibo app's answer to a share request. */
public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
