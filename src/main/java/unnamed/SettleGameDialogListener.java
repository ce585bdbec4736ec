package unnamed;

import cn.brivovia.guild.biz.management.settlegame.SettleGameFragment;

/**
 * The answer to "cancel this settled game?": confirming cancels the game at the position, paid or
 * free as asked.
 */
public final class SettleGameDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final SettleGameFragment fragment;
    final int position;
    final boolean isCost;

    public SettleGameDialogListener(SettleGameFragment fragment, int position, boolean isCost) {
        this.fragment = fragment;
        this.position = position;
        this.isCost = isCost;
    }

    @Override
    public void onCancel(boolean hideCheckbox) {
    }

    @Override
    public void onConfirm(boolean hideCheckbox) {
        SettleGameFragment.cancelSettleGame(fragment, position, isCost);
    }
}
