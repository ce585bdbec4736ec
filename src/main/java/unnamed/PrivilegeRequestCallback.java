package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.Iterator;

final class PrivilegeRequestCallback implements RequestManager.RequestListener {

    final GuildPrivilegeCheckCallback outer;
    final long guildId;

    PrivilegeRequestCallback(GuildPrivilegeCheckCallback outer, long guildId) {
        this.outer = outer;
        this.guildId = guildId;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        Privilege privilege = (Privilege) bundle.getParcelable("privilege");
        // Any of the three conditions leads to the same dialog, with no scan.
        if (privilege == null || privilege.privilegeInfoList == null || privilege.privilegeInfoList.size() <= 0) {
            String apply = BrivoViaClientApplication.getInstance().getString(R.string.guild_privilege_request_text_2);
            GuildAlerts.showNoPrivilegeDialog(outer.context, guildId, outer
                    .requestCode, apply, R.string.guild_privilege_request_text);
            return;
        }

        // 遍历我的权限列表
        Iterator<PrivilegeInfo> iterator = privilege.privilegeInfoList.iterator();
        // Null entries and entries with another code are skipped. The loop stops at the first
        // match, so several matching entries still show one dialog.
        while (iterator.hasNext()) {
            PrivilegeInfo privilegeInfo = iterator.next();
            if (privilegeInfo == null
                    || !BrivoViaClientApplication.getInstance().getString(R.string.node_type_settle_game)
                    .equals(privilegeInfo.code)) {
                continue;
            }
            String apply = BrivoViaClientApplication.getInstance().getString(R.string.guild_privilege_request_text_2);
            GuildAlerts.showPrivilegedDialog(outer.context, apply);
            return;
        }

        // Reached only when no entry matched, for example a list holding only other codes.
        String apply = BrivoViaClientApplication.getInstance().getString(R.string.guild_privilege_request_text_2);
        GuildAlerts.showNoPrivilegeDialog(outer.context, guildId, outer
                .requestCode, apply, R.string.guild_privilege_request_text);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int msgCode, String errorMsg) {
        // On error no dialog is shown, only the offline toast or the server's message.
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            ToastUtil3.showToast(R.string.account_request_failed);
        } else {
            ToastUtil.show(errorMsg, ToastUtil.ToastType.ERROR);
        }
    }
}
