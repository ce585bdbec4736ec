/*
 * Acts when the user confirms the fragment's delete dialog, but only if the dialog's message view
 * carries the delete-packages tag. The dialog's title tag picks the case: an empty or missing tag
 * means a batch delete, with every item selected first when cleanAll is set; otherwise the tag's
 * integer text is passed to deletePkgs. The adapter is refreshed after each delete.
 */
package unnamed;

import cn.brivovia.gamemanager.game.packagemanager.PkgsFragment;

public final class DeletePkgsConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final PkgsFragment fragment;
    final boolean cleanAll;

    public DeletePkgsConfirmListener(PkgsFragment pkgsFragment, boolean cleanAll) {
        this.fragment = pkgsFragment;
        this.cleanAll = cleanAll;
    }

    @Override
    public final void onConfirm(boolean z) {
        if ("ask_delete_pkgs_msg_box_flag".equals(PkgsFragment.getDeleteConfirmDialog(this.fragment).messageView.getTag())) {
            // A non-empty title tag must be integer text. For example, tag "3" becomes Integer 3,
            // and that value is passed to deletePkgs.
            if (PkgsFragment.getDeleteConfirmDialog(this.fragment).title.getTag() == null || "".equals(PkgsFragment.getDeleteConfirmDialog(this.fragment).title.getTag().toString())) {
                if (this.cleanAll) {
                    // Selecting every item first lets the same null-argument delete call remove
                    // everything.
                    PkgsFragment.PkgsAdapter.selectAll(PkgsFragment.getAdapter(this.fragment));
                    PkgsFragment.deletePkgs(this.fragment, (Integer) null, "btn_cleanupall", "azbgl_azbgl");
                } else {
                    PkgsFragment.deletePkgs(this.fragment, (Integer) null, "btn_deleteapk", "azbgl_azbgl");
                }
            } else {
                PkgsFragment.deletePkgs(this.fragment, Integer.valueOf(Integer.parseInt(PkgsFragment.getDeleteConfirmDialog(this.fragment).title.getTag().toString())), "btn_deleteapk", "azbgl_azbgl");
            }
            PkgsFragment.PkgsAdapter.refresh(PkgsFragment.getAdapter(this.fragment));
        }
    }

    @Override
    public final void onCancel(boolean z) {
    }
}
