package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment;

/**
 * Retry on the guild manager's error state loads the panel again.
 */
public final class GuildManagerRetryListener implements View.OnClickListener {
    final GuildManagerFragment fragment;

    public GuildManagerRetryListener(GuildManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        GuildManagerFragment.refresh(fragment);
    }
}
