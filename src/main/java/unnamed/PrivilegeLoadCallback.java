/*
 * Fills the settings fragment's privilege list from the loaded response. Both outcomes switch to
 * the content state. On success, while the fragment is attached, it copies the privilege entries
 * into the fragment list and rebuilds the adapter. An error passes the code and message to the
 * fragment's error state.
 */
package unnamed;

import android.os.Parcelable;

import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * 获取权限列表回调
 */
public final class PrivilegeLoadCallback implements BaseRequest.RequestCallback {

    final GuildPositionSettingFragment fragment;

    public PrivilegeLoadCallback(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinish(Request request, Parcelable response) {
        // The response is cast to Privilege. A null response is allowed and simply skips the copy.
        Privilege privilege = (Privilege) response;
        fragment.showState(NGStateView.State.CONTENT, null, 0);
        if (fragment.isAdded()) {
            if (privilege != null && privilege.privilegeInfoList != null) {
                GuildPositionSettingFragment.getPrivileges(fragment).clear();
                // The entries are taken from privilege.clone(), not from the response object
                // itself.
                GuildPositionSettingFragment.getPrivileges(fragment).addAll(privilege.clone().privilegeInfoList);
            }
            // The adapter is rebuilt even when nothing was copied, so it then shows whatever
            // entries the list already held.
            GuildPositionSettingFragment.rebuildAdapter(fragment);
        }
    }

    @Override
    public final void onError(Request request, long error, int message, String str) {
        fragment.showState(NGStateView.State.CONTENT, null, 0);
        GuildPositionSettingFragment.showErrorState(fragment, (int) error, str);
    }
}
