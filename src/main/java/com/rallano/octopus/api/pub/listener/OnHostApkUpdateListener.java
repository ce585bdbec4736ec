package com.rallano.octopus.api.pub.listener;

/**
 * 宿主APK更新请求的监听器
 */

public interface OnHostApkUpdateListener {
    /**
     * 更新请求完成
     * @param path 请求返回的路径
     */
    void onRequestFinished(String path);

    /**
     * 申请更新APK失败
     * @param errorCode 错误码
     * @param subCode 错误子码
     */
    void onRequestError(int errorCode, int subCode);
}
