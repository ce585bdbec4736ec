/*
 * Forwards every checkbox selection change in the position dialog's list to the dialog fragment's
 * refreshConfirmState, so the confirm state is recomputed from the current selection.
 */
package unnamed;

import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;

/**
 * 复选框选择回调
 */
public final class PositionDialogDismissCallback implements PositionCheckAdapter.SelectionListener {

    final PositionDialogFragment fragment;

    public PositionDialogDismissCallback(PositionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelectionChanged() {
        PositionDialogFragment.refreshConfirmState(fragment);
    }
}
