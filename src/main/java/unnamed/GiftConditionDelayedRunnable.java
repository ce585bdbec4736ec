package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;

/**
 * Deferred half of the click: shows the popup anchored at the clicked view, then sets the arrow
 * down.
 */
final class GiftConditionDelayedRunnable implements Runnable {
    final GiftConditionClickListener owner;
    final View view;

    GiftConditionDelayedRunnable(GiftConditionClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        GuildGiftSetConditionFragment.showConditionPopup(owner.fragment, view);
        GuildGiftSetConditionFragment.setArrowDown(owner.fragment);
    }
}
