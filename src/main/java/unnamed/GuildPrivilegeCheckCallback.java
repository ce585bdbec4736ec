package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.gift.GuildGiftApplyInputDialogFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

public final class GuildPrivilegeCheckCallback implements EventCenter.LoginListener {

    final GuildGiftApplyInputDialogFragment fragment;
    final Context context;
    final int requestCode;

    public GuildPrivilegeCheckCallback(GuildGiftApplyInputDialogFragment fragment, Context context, int requestCode) {
        this.fragment = fragment;
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override
    public final void onGuildIdReady(long guildId) {
        // A zero or negative id counts as unavailable, so no request is sent.
        if (guildId <= 0) {
            ToastUtil.show(BrivoViaClientApplication.getInstance().getString(R.string.guild_id_unavailable),
                    ToastUtil.ToastType.ERROR);
        } else {
            RequestSender requestSender = RequestSender.getInstance();
            Request request = new Request(50001);
            request.setRequestPath("/api/guild.member.listMyPrivilege");
            // Both caches are turned off, so a cached privilege list is not reused for this check.
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("guildId", guildId);
            requestSender.sendRequest(request, new PrivilegeRequestCallback(this, guildId));
        }
    }
}
