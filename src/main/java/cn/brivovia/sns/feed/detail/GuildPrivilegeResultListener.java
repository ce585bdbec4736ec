/*
 * Handles the answer to a MenuHandler's guild privilege request: when "result" is true, the
 * returned role types go into its guild state and the request is marked 1; otherwise it is marked
 * 3.
 */
package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import cn.brivovia.sns.feed.detail.MenuHandler;

public class GuildPrivilegeResultListener extends IResultListener {
    final MenuHandler handler;

    public GuildPrivilegeResultListener(MenuHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(Bundle resultBundle) {
        if (resultBundle.getBoolean("result")) {
            MenuHandler.getGuildState(this.handler).privilege.myRoleTypes = resultBundle.getIntArray("myRoleTypes");
            // The tracker key is the request name's String hashCode, the same number on every run.
            MenuHandler.getRequestTracker(this.handler).setRequestState("guild_get_my_privilege".hashCode(), 1);
            return;
        }
        MenuHandler.getRequestTracker(this.handler).setRequestState("guild_get_my_privilege".hashCode(), 3);
    }
}
