/*
 * Turns a tap in the join-permission list dialog into a permission update for the fragment's
 * guild.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.im.biz.group.fragment.ArmyGroupManageFragment;

public final class ManageDialogItemClickListener implements AdapterView.OnItemClickListener {
    final ArmyGroupManageFragment fragment;

    final Dialog dialog;

    public ManageDialogItemClickListener(ArmyGroupManageFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The dialog is closed before the update starts.
        dialog.dismiss();
        final long guildId = ArmyGroupManageFragment.getGuildId(fragment);
        // List positions start at 0 while the values sent start at 1, so the first row sends 1 and
        // the third sends 3.
        final int quitType = position + 1;
        ArmyGroupManageFragment.updateJoinPermission(fragment, guildId, quitType);
    }
}
