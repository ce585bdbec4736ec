/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): what a share posts (text, link, picture).
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WeiboMessage {
    public String text;
    public String actionUrl;
    public Bitmap image;
}
