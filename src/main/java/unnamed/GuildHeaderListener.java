/*
 * Routes title-bar events to a guild fragment wrapper. Back, title and more-button clicks call the
 * matching wrapper methods, and the right option text triggers onPrepare. Download-manager and
 * search clicks keep the base TitleBarListener behaviour.
 */
package unnamed;

import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;

public final class GuildHeaderListener extends TitleBarListener {
    final GuildFragmentWrapper wrapper;

    public GuildHeaderListener(GuildFragmentWrapper host) {
        this.wrapper = host;
    }

    public final void onBackClick() {
        this.wrapper.onBackPressed();
    }

    public final void onTitleClick() {
        this.wrapper.onHeaderTitleClick();
    }

    public final void onDownloadMangerClick() {
        super.onDownloadMangerClick();
    }

    public final void onSearchIconClick() {
        super.onSearchIconClick();
    }

    public final void onMoreClick() {
        this.wrapper.onHeaderRightBtnClick();
    }

    public final void onOptionTextRightClick() {
        this.wrapper.onPrepare();
    }
}
