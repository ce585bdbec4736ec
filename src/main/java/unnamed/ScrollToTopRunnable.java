/*
 * Runnable holding a business card fragment. When run, it asks that fragment's scroll view to
 * scroll fully up, using the FOCUS_UP direction.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class ScrollToTopRunnable implements Runnable {
    final GuildBusinessCardFragment fragment;

    public ScrollToTopRunnable(GuildBusinessCardFragment guildBusinessCardFragment) {
        this.fragment = guildBusinessCardFragment;
    }

    @Override
    public final void run() {
        // Scrolls the card to its top.
        GuildBusinessCardFragment.getScrollView(this.fragment).fullScroll(View.FOCUS_UP);
    }
}
