/*
 * Reports follow button clicks on the guild business card as a btn_attention statistic, forwarding
 * the follow flag and stat name unchanged.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class FollowStatsCallback implements FollowClickCallback {
    final GuildBusinessCardFragment fragment;

    public FollowStatsCallback(GuildBusinessCardFragment guildBusinessCardFragment) {
        this.fragment = guildBusinessCardFragment;
    }

    @Override
    public final void reportStat(String isFollow, String button) {
        StatisticsTracker.getInstance().addStat("btn_attention", "gh_ghmp", isFollow, button);
    }
}
