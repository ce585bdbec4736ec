/*
 * Handles the first load of the position list. Success and error both switch the fragment to its
 * content state. A non-empty result replaces the fragment's positions, redraws the adapter and
 * then calls the fragment's refreshPositions.
 */
package unnamed;

import cn.brivovia.guild.biz.management.authority.GuildAuthorityManagementFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;

/**
 * 加载权限列表回调
 */
public final class AuthorityLoadCallback implements BaseRequest.GroupDataListCallback<PositionInfo> {

    final GuildAuthorityManagementFragment fragment;

    public AuthorityLoadCallback(GuildAuthorityManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> list) {
        // The content state is set before the size check, so the loading state is cleared even
        // when the result is null or empty.
        fragment.showState(NGStateView.State.CONTENT, null, 0);
        if (list != null && list.size() > 0) {
            GuildAuthorityManagementFragment.getPositions(fragment).clear();
            GuildAuthorityManagementFragment.getPositions(fragment).addAll(list);
            GuildAuthorityManagementFragment.getAdapter(fragment).notifyDataSetChanged();
            // Runs only after the list has been refilled, and never for an empty result.
            GuildAuthorityManagementFragment.refreshPositions(fragment);
        }
    }

    @Override
    public final void onError(long error, int aRequest, String str) {
        // An error also just shows content, with no message or error state.
        fragment.showState(NGStateView.State.CONTENT, null, 0);
    }
}
