package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GuildGroupInfoFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * Asks for a guild group's details once the user's guild id is known; without a guild (or
 * without the page's arguments) the page shows the error state.
 */
public final class GuildGroupInfoCallback implements EventCenter.LoginListener {
    final GuildGroupInfoFragment fragment;

    public GuildGroupInfoCallback(GuildGroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIdLoaded(long guildId) {
        this.fragment.targetId = guildId;
        Bundle arguments = this.fragment.getBundleArguments();
        if (guildId > 0 && arguments != null) {
            RequestSender.getInstance().sendRequest(
                    RequestFactory.buildGuildGroupRequest(AccountUtil.getUcid(), arguments.getLong("groupId"), guildId, 2),
                    new GroupInfoLoadListener(this.fragment));
            return;
        }
        this.fragment.showState(NGStateView.ContentState.ERROR, null, 0);
    }
}
