package unnamed;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

/**
 * Dismissing the "member has left the guild" dialog closes the business card as well.
 */
public final class BlockDialogCancelListener implements CustomDialog.DialogListener {
    final GuildBusinessCardFragment fragment;

    public BlockDialogCancelListener(GuildBusinessCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancelled() {
        this.fragment.popCurrentFragment();
    }
}
