/*
 * Handles the result of re-fetching the guild's position list for the authority management
 * fragment. Both outcomes hide the loading indicator first. A success that carries at least one
 * position replaces the fragment's position list and redraws the adapter, and an error shows the
 * server's message.
 */
package unnamed;

import cn.brivovia.guild.biz.management.authority.GuildAuthorityManagementFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;

import java.util.ArrayList;

/**
 * 重新获取权限列表回调
 */
public final class AuthorityFetchCallback implements BaseRequest.GroupDataListCallback<PositionInfo> {

    final GuildAuthorityManagementFragment fragment;

    public AuthorityFetchCallback(GuildAuthorityManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> data) {
        fragment.hideLoading();
        // A null or empty result leaves the current list and adapter untouched, so the screen
        // keeps the old positions instead of going blank.
        if (data != null && data.size() > 0) {
            GuildAuthorityManagementFragment.getPositions(fragment).clear();
            GuildAuthorityManagementFragment.getPositions(fragment).addAll(data);
            GuildAuthorityManagementFragment.getAdapter(fragment).notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(long code, int type, String message) {
        fragment.hideLoading();
        GuildAuthorityManagementFragment.showError(message);
    }
}
