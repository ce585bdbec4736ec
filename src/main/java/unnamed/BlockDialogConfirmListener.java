package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

/**
 * Acknowledging that the member has left the guild closes the business card.
 */
public final class BlockDialogConfirmListener implements CustomDialog.OnConfirmListener {
    final GuildBusinessCardFragment fragment;

    public BlockDialogConfirmListener(GuildBusinessCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        this.fragment.popCurrentFragment();
    }
}
