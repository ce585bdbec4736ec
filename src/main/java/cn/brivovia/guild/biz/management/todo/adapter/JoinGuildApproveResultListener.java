/*
 * Reports one join-guild approval to the approval pages as a notification through the adapter's
 * environment, on success and failure alike. Page type 0 marks it as a join approval, where the
 * gift listener sends 1.
 */
package cn.brivovia.guild.biz.management.todo.adapter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;

import unnamed.JoinGuildApproveActionAdapter;

/**
 * Tells the approval pages how one join approval ended ("guild_approve_join_guild_success"):
 * the page type, the opinion sent, the result and, on failure, the error.
 */
public class JoinGuildApproveResultListener extends IResultListener {
    final JoinGuildApproveActionAdapter adapter;
    final int opinion;

    /**
     * result is the opinion the user sent, kept so it can be echoed back in approve_opinion.
     */
    public JoinGuildApproveResultListener(JoinGuildApproveActionAdapter adapter, int result) {
        this.adapter = adapter;
        this.opinion = result;
    }

    @Override
    public void onResult(Bundle resultData) {
        Bundle data = new Bundle();
        data.putInt("approve_page_type", 0);
        data.putInt("approve_join_guild_type", JoinGuildApproveActionAdapter.getPageType(adapter));
        data.putInt("approve_opinion", opinion);
        // A null resultData is taken as a failure, and the bundle_data and error fields are then
        // left out, so receivers read their defaults.
        boolean result = resultData != null && resultData.getBoolean("result");
        data.putBoolean("result", result);
        if (resultData != null) {
            data.putBundle("bundle_data", resultData.getBundle("bundle_data"));
            data.putInt("result_failed_error_code", resultData.getInt("result_failed_error_code"));
            data.putString("result_failed_error_msg", resultData.getString("result_failed_error_msg"));
        }
        JoinGuildApproveActionAdapter.getEnvironment(adapter).sendNotification(Notification.obtain("guild_approve_join_guild_success", data));
    }
}
