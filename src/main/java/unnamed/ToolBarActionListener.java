package unnamed;

import cn.brivovia.guild.biz.home.fragment.GuildHomeFragment;

/**
 * The guild home's tool bar: back leaves the page, more and share open the share menu.
 */
public final class ToolBarActionListener extends TitleBarListener {
    final GuildHomeFragment fragment;

    public ToolBarActionListener(GuildHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        ShareManager.getInstance().share(fragment.getActivity(), GuildHomeFragment.getToolBar(fragment), fragment.getCache(), fragment.getItems());
    }

    @Override
    public final void onShareIconClick() {
        onMoreClick();
    }
}
