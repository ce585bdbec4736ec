/*
 * Title-bar callback for the notice list. Back leaves the screen, a tap on the title scrolls the
 * list to the top, and More shares the notices.
 */
package unnamed;

import cn.brivovia.guild.biz.management.notice.GuildNoticeFragment;

public final class GuildNoticeTitleBarListener extends TitleBarListener {
    final GuildNoticeFragment fragment;

    public GuildNoticeTitleBarListener(GuildNoticeFragment guildNoticeFragment) {
        this.fragment = guildNoticeFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        // Selecting position 0 jumps the list to its first row without animation.
        GuildNoticeFragment.getListView(this.fragment).setSelection(0);
    }

    @Override
    public final void onMoreClick() {
        // Passes the fragment's cache and items to the share manager, with the toolbar as the
        // anchor view.
        ShareManager.getInstance().share(this.fragment.getActivity(), GuildNoticeFragment.getToolBar(this.fragment), this.fragment.getCache(), this.fragment.getItems());
    }
}
