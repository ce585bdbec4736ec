/*
 * Confirm-dialog listener for removing the star at a fixed index. Cancel clears the fragment's
 * selectedPosition to -1. Confirm removes the star, then passes the current editing mode back to
 * setEditingMode, so the mode stays unchanged.
 */
package unnamed;

import cn.brivovia.guild.biz.home.fragment.SpokeSettingFragment;

public final class SpokeSettingRemoveCustomListener
        implements ConfirmDialog.ConfirmDialogListener
{
    final SpokeSettingFragment fragment;
    final int index;

    public SpokeSettingRemoveCustomListener(SpokeSettingFragment fragment, int index)
    {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onCancel(boolean flag)
    {
        fragment.selectedPosition = -1;
    }

    @Override
    public final void onConfirm(boolean flag)
    {
        SpokeSettingFragment.removeStar(fragment, index);
        SpokeSettingFragment.setEditingMode(fragment, SpokeSettingFragment.isEditingMode(fragment));
    }
}
