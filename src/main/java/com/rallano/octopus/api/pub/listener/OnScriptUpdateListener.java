package com.rallano.octopus.api.pub.listener;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/**
 * 更新{@link ScriptEntry}的监听器
 */
public interface OnScriptUpdateListener {
    /**
     * 申请更新脚本出错时调用
     * @param scriptEntry 脚本项目
     * @param error 错误码
     */
    void onScriptUpdateRequestError(ScriptEntry scriptEntry, int error);

    /**
     * 开始更新脚本
     * @param scriptEntry 脚本项目
     */
    void onScriptUpdateRequestDownloading(ScriptEntry scriptEntry);

    /**
     * 更新脚本进度
     * @param scriptEntry 脚本项目
     * @param downloadedBytes 已下载字节数
     * @param length 总字节数
     */
    void onScriptUpdateProgress(ScriptEntry scriptEntry, long downloadedBytes, long length);

    /**
     * 更新脚本完成
     */
    void onScriptUpdateRequestFinished(ScriptEntry scriptEntry);
}
