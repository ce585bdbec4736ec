package cn.brivovia.guild.biz.management.todo.adapter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;

import unnamed.JoinGuildApproveActionAdapter;

/**
 * Tells the approval pages how one join approval ended ("guild_approve_join_guild_success"):
 * the page type, the opinion sent, the result and, on failure, the error.
 */
public class JoinGuildApproveAdapter$2 extends IResultListener {
    final JoinGuildApproveActionAdapter this$0;
    final int val$result;

    public JoinGuildApproveAdapter$2(JoinGuildApproveActionAdapter adapter, int result) {
        this.this$0 = adapter;
        this.val$result = result;
    }

    @Override
    public void onResult(Bundle resultData) {
        Bundle data = new Bundle();
        data.putInt("approve_page_type", 0);
        data.putInt("approve_join_guild_type", JoinGuildApproveActionAdapter.getPageType(this$0));
        data.putInt("approve_opinion", val$result);
        boolean result = resultData != null && resultData.getBoolean("result");
        data.putBoolean("result", result);
        if (resultData != null) {
            data.putBundle("bundle_data", resultData.getBundle("bundle_data"));
            data.putInt("result_failed_error_code", resultData.getInt("result_failed_error_code"));
            data.putString("result_failed_error_msg", resultData.getString("result_failed_error_msg"));
        }
        JoinGuildApproveActionAdapter.getEnvironment(this$0).sendNotification(Notification.obtain("guild_approve_join_guild_success", data));
    }
}
