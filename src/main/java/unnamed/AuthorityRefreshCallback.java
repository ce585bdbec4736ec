/*
 * A silent variant of the position-list callback: it shows no loading, state or error UI and only
 * swaps in a non-empty result.
 */
package unnamed;

import cn.brivovia.guild.biz.management.authority.GuildAuthorityManagementFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;

import java.util.ArrayList;

/**
 * 刷新权限列表回调
 */
public final class AuthorityRefreshCallback implements BaseRequest.GroupDataListCallback<PositionInfo> {

    final GuildAuthorityManagementFragment fragment;

    public AuthorityRefreshCallback(GuildAuthorityManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> list) {
        // A null or empty result keeps the existing list and skips the adapter redraw.
        if (list != null && list.size() > 0) {
            GuildAuthorityManagementFragment.getPositions(fragment).clear();
            GuildAuthorityManagementFragment.getPositions(fragment).addAll(list);
            GuildAuthorityManagementFragment.getAdapter(fragment).notifyDataSetChanged();
        }
    }

    /**
     * Errors are ignored, so a failed refresh leaves the list as it was and gives no feedback.
     */
    @Override
    public final void onError(long error, int aRequest, String str) {
    }
}
