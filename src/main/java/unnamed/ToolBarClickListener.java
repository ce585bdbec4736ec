package unnamed;

import cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment;

/**
 * The guild management page's tool bar: back closes the page, more opens the share menu.
 */
public final class ToolBarClickListener extends TitleBarListener {
    final GuildManagerFragment fragment;

    public ToolBarClickListener(GuildManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        ShareManager.getInstance().share(this.fragment.getActivity(), GuildManagerFragment.getToolBar(this.fragment),
                this.fragment.getCache(), this.fragment.getItems());
    }
}
