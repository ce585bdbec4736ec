package unnamed;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

/**
 * The module editor's leave dialog: its cancel button (labelled with the exit-confirm text) drops
 * the draft and leaves; its confirm button goes on editing.
 */
public final class ExitDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final ModuleEditFragment fragment;

    public ExitDialogListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm(boolean checked) {
    }

    @Override
    public final void onCancel(boolean checked) {
        ModuleEditFragment.allowExit(fragment);
        fragment.onBackPressed();
    }
}
