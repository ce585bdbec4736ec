/*
 * Confirm-dialog listener for cancelling a settled game. Confirming cancels the game at the stored
 * position, passing the stored flag, and then reapplies the fragment's edit mode. Cancelling
 * clears the fragment's selected position.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settlegame.SettleGameFragment;

public final class SettleGameConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    final SettleGameFragment fragment;

    final int position;

    final boolean flag;

    public SettleGameConfirmListener(SettleGameFragment fragment, int position, boolean flag) {
        this.fragment = fragment;
        this.position = position;
        this.flag = flag;
    }

    @Override
    public final void onConfirm(boolean isFromOuterBtn) {
        SettleGameFragment.cancelSettleGame(fragment, position, flag);
        // Edit mode is set again with its own current value after the game is cancelled.
        SettleGameFragment.setFragmentEditMode(fragment, SettleGameFragment.isEditMode(fragment));
    }

    @Override
    public final void onCancel(boolean isFromOuterBtn) {
        fragment.selectedPosition = -1;
    }
}
