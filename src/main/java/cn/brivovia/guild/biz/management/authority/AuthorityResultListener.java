/*
 * Reloads the position list after a child screen closes: only a result bundle carrying
 * callBackResultCode RESULT_OK and need_refresh true, as setRefreshResult writes, calls
 * reloadWithLoading on the held fragment. Any other result, including null, is ignored.
 */
package cn.brivovia.guild.biz.management.authority;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

public class AuthorityResultListener extends IResultListener {
    final GuildAuthorityManagementFragment fragment;

    public AuthorityResultListener(GuildAuthorityManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final Bundle resultBundle) {
        if (resultBundle != null) {
            int callBackResultCode = resultBundle.getInt("callBackResultCode");
            boolean needRefresh = resultBundle.getBoolean("need_refresh");
            if (callBackResultCode == Activity.RESULT_OK && needRefresh) {
                GuildAuthorityManagementFragment.reloadWithLoading(fragment);
            }
        }
    }
}
