package cn.brivovia.im.biz.imhomefragment;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * A result listener of the IM home page that its callbacks reach the page through.
 */
public abstract class IMHomeHost extends IResultListener {
    public final IMHomeFragment fragment;

    public IMHomeHost(IMHomeFragment fragment) {
        this.fragment = fragment;
    }
}
