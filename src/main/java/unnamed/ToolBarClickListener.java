/*
 * Routes title-bar back and more clicks to either a guild management fragment or a tabbed web
 * page, whichever the constructor was given. Back calls that target's onBackPressed, and more
 * hands its activity, tool bar, cache and items to the shared ShareManager.
 */
package unnamed;

import cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment;
import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;

/**
 * The guild management page's tool bar, or a tabbed web page's: back closes the page, more opens
 * the share menu.
 */
public final class ToolBarClickListener extends TitleBarListener {
    /**
     * Each constructor sets one of these fields and leaves the other null; the handlers test page
     * first and otherwise use fragment.
     */
    final GuildManagerFragment fragment;
    final AbstractMultiWebPage page;

    public ToolBarClickListener(GuildManagerFragment fragment) {
        this.fragment = fragment;
        this.page = null;
    }

    public ToolBarClickListener(AbstractMultiWebPage page) {
        this.fragment = null;
        this.page = page;
    }

    @Override
    public final void onBackClick() {
        if (page != null) {
            page.onBackPressed();
            return;
        }
        this.fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        if (page != null) {
            // The web page exposes its tool bar as a field, while the fragment's tool bar is read
            // through the static getToolBar accessor.
            ShareManager.getInstance().share(page.getActivity(), page.toolBar, page.getCache(), page.getItems());
            return;
        }
        ShareManager.getInstance().share(this.fragment.getActivity(), GuildManagerFragment.getToolBar(this.fragment),
                this.fragment.getCache(), this.fragment.getItems());
    }
}
