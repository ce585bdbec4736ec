/*
 * Reports one gift approval to the approval pages as a notification through the adapter's
 * environment. It is sent for success and failure alike, and "result" tells which.
 */
package cn.brivovia.guild.biz.management.todo.adapter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;

import unnamed.GiftApproveAdapter;

/**
 * Tells the approval pages how one gift approval ended ("guild_approve_join_guild_success"):
 * the page type, the opinion sent, the result and, on failure, the error.
 */
public class GiftApproveResultListener extends IResultListener {
    final GiftApproveAdapter adapter;
    final int opinion;

    /**
     * result is the opinion that was sent, kept as opinion so the pages learn which action ended.
     */
    public GiftApproveResultListener(GiftApproveAdapter adapter, int result) {
        this.adapter = adapter;
        this.opinion = result;
    }

    @Override
    public void onResult(Bundle resultData) {
        Bundle data = new Bundle();
        data.putInt("approve_page_type", 1);
        data.putInt("approve_gift_type", GiftApproveAdapter.getPageType(adapter));
        data.putInt("approve_opinion", opinion);
        // A null resultData counts as a failure, and then only the page fields and result false go
        // out, without bundle_data or the error fields.
        boolean result = resultData != null && resultData.getBoolean("result");
        data.putBoolean("result", result);
        if (resultData != null) {
            data.putBundle("bundle_data", resultData.getBundle("bundle_data"));
            data.putInt("result_failed_error_code", resultData.getInt("result_failed_error_code"));
            data.putString("result_failed_error_msg", resultData.getString("result_failed_error_msg"));
        }
        GiftApproveAdapter.getEnvironment(adapter).sendNotification(Notification.obtain("guild_approve_join_guild_success", data));
    }
}
