package unnamed;

import android.widget.PopupWindow;

import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;

/**
 * However the popup is dismissed, the arrow returns to the up state, the same as after picking an
 * item.
 */
public final class GiftConditionDismissListener implements PopupWindow.OnDismissListener {

    final GuildGiftSetConditionFragment fragment;

    public GiftConditionDismissListener(GuildGiftSetConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        GuildGiftSetConditionFragment.setArrowUp(fragment);
    }
}
