/*
 * On confirmation, shows the page's loading state and sends a transfer request for the army group
 * to the chosen member through the shared RequestManager. The fragment is passed as the request's
 * listener, so the outcome reaches it.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.management.armygroup.ReplaceArmyChiefListFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Confirms the member picked as the army group's new chief: the group (the page's "group_id") is
 * handed to that member, and the page hears the answer.
 */
public final class ReplaceChiefConfirmListener implements CustomDialog.OnConfirmListener {
    final ReplaceArmyChiefListFragment fragment;
    final GuildMemberInfo member;

    public ReplaceChiefConfirmListener(ReplaceArmyChiefListFragment fragment, GuildMemberInfo member) {
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    public void onConfirm() {
        fragment.showLoading(R.string.guild_request_data, true);
        Request request = new Request(50049);
        request.setRequestPath("/api/guild.group.basic.transferOwner");
        // Bundle.getLong returns 0 when "group_id" is absent, so the page needs that argument to
        // name a real group.
        request.put("groupId", fragment.getBundleArguments().getLong("group_id"));
        request.put("ucid", member.ucId);
        // Both caches are off, so every confirmation reaches the server instead of reusing an
        // earlier answer.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        RequestManager.getInstance(BrivoViaClientApplication.getInstance()).execute(request, new BundleOperation(), fragment);
    }
}
