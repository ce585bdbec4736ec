package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class ScrollToTopRunnable implements Runnable {
    final GuildBusinessCardFragment fragment;

    public ScrollToTopRunnable(GuildBusinessCardFragment guildBusinessCardFragment) {
        this.fragment = guildBusinessCardFragment;
    }

    @Override
    public final void run() {
        // 33 is View.FOCUS_UP, so this scrolls the card to its top.
        GuildBusinessCardFragment.getScrollView(this.fragment).fullScroll(33);
    }
}
