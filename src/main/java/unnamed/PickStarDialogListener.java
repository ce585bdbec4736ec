/*
 * Confirm-dialog listener for PickStarListFragment. Confirming sets the result bundle to null and
 * closes the fragment; cancelling does nothing, so the list stays open.
 */
package unnamed;

import cn.brivovia.guild.biz.home.fragment.PickStarListFragment;

public final class PickStarDialogListener
        implements ConfirmDialog.ConfirmDialogListener
{

    final PickStarListFragment fragment;

    public PickStarDialogListener(PickStarListFragment fragment)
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
