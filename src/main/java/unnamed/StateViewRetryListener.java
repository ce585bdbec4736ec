package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.home.fragment.GuildHomeFragment;

/**
 * Retry on the guild home's error state loads its page again.
 */
public final class StateViewRetryListener implements View.OnClickListener {
    final GuildHomeFragment fragment;

    public StateViewRetryListener(GuildHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        GuildHomeFragment.loadUrl2(fragment);
    }
}
