/*
 * Confirm-dialog listener for PickSpokeManListFragment. Confirming sets the result bundle to null
 * and closes the fragment; cancelling does nothing, so the list stays open.
 */
package unnamed;

import cn.brivovia.guild.biz.home.fragment.PickSpokeManListFragment;

public final class PickSpokeManDialogListener
        implements ConfirmDialog.ConfirmDialogListener
{
    final PickSpokeManListFragment fragment;

    public PickSpokeManDialogListener(PickSpokeManListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm(boolean flag)
    {
        fragment.setResultBundle(null);
        fragment.popSelf();
    }

    @Override
    public final void onCancel(boolean flag)
    {
    }
}
