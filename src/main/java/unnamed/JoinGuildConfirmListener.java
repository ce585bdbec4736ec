/*
 * Confirm hook for a join rejection dialog. When confirm is pressed it reads the blacklist check
 * box, giving 1 if checked and 0 if not, and sends the rejection for the captured position.
 */
package unnamed;

import android.widget.CheckBox;

final class JoinGuildConfirmListener implements CustomDialog.OnConfirmListener {
    final JoinGuildApproveActionAdapter adapter;
    final CheckBox cBox;
    final int position;
    final int approveType;

    JoinGuildConfirmListener(JoinGuildApproveActionAdapter approveAdapter, CheckBox checkBox, int i, int i2) {
        this.adapter = approveAdapter;
        this.cBox = checkBox;
        this.position = i;
        this.approveType = i2;
    }

    @Override
    public final void onConfirm() {
        this.adapter.sendJoinApproveRequest(this.position, this.cBox.isChecked() ? 1 : 0, this.approveType);
    }
}
