/*
 * Routes title bar events of the business card screen to its fragment. Back calls the fragment's
 * back handling, a title tap scrolls to the top, and the more button opens a menu chosen by the
 * fragment's type.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class BusinessCardTopBarListener extends TitleBarListener {
    final GuildBusinessCardFragment fragment;

    public BusinessCardTopBarListener(GuildBusinessCardFragment guildBusinessCardFragment) {
        this.fragment = guildBusinessCardFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        this.fragment.scrollToTop();
    }

    /**
     * Types 3 and 2 each log a statistic before opening their member menu. Type 0 opens the plain
     * menu without a statistic, and any other type does nothing.
     */
    @Override
    public final void onMoreClick() {
        if (GuildBusinessCardFragment.getType(this.fragment) == 3) {
            StatisticsTracker.getInstance().addStat("btn_more", "imghmp_all", "jtq");
            GuildBusinessCardFragment.showGroupMemberMenu(this.fragment);
            return;
        }
        if (GuildBusinessCardFragment.getType(this.fragment) == 2) {
            StatisticsTracker.getInstance().addStat("btn_more", "imghmp_all", "ghq");
            GuildBusinessCardFragment.showGuildMemberMenu(this.fragment);
        } else if (GuildBusinessCardFragment.getType(this.fragment) == 0) {
            GuildBusinessCardFragment.showMenu(this.fragment);
        }
    }
}
