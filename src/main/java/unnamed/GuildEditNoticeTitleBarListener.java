/*
 * Title-bar callback for the notice editor. Back hides the keyboard, saves a draft of the notice
 * and then leaves the screen. More opens the share panel with the toolbar, the cache and the
 * items.
 */
package unnamed;

import cn.brivovia.guild.biz.management.notice.GuildEditNoticeFragment;

public final class GuildEditNoticeTitleBarListener extends TitleBarListener {
    final GuildEditNoticeFragment fragment;

    public GuildEditNoticeTitleBarListener(GuildEditNoticeFragment guildEditNoticeFragment) {
        this.fragment = guildEditNoticeFragment;
    }

    @Override
    public final void onBackClick() {
        // The soft keyboard is tied to the content field, so that field's window token is used to
        // hide it. The draft is saved before onBackPressed runs, while the fragment still holds
        // the typed text.
        ToastUtil3.hideSoftInput(this.fragment.getActivity(), GuildEditNoticeFragment.getContentInput(this.fragment).getWindowToken());
        GuildEditNoticeFragment.saveDraftFor(this.fragment);
        this.fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        ShareManager.getInstance().share(this.fragment.getActivity(), GuildEditNoticeFragment.getToolBar(this.fragment), this.fragment.getCache(), this.fragment.getItems());
    }
}
