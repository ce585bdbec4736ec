/*
 * Confirmation handler for a dialog on the quit-history screen. On confirm it reads the checkbox
 * and calls the fragment's static quit-request sender with the fragment's gift id as a string, the
 * flag and the row position.
 */
package unnamed;

import android.widget.CheckBox;

import cn.brivovia.guild.biz.management.todo.QuitGuildHistoryFragment;

public final class QuitHistoryCheckCallback implements CustomDialog.OnConfirmListener {
    final QuitGuildHistoryFragment fragment;
    final CheckBox box;
    final int position;



    public QuitHistoryCheckCallback(QuitGuildHistoryFragment fragment, CheckBox checkBox, int position){
        this.fragment = fragment;
        this.box = checkBox;
        this.position = position;
    }

    @Override
    public void onClick() {
        // Checked becomes 1 and unchecked 0, read at confirm time rather than when the callback
        // was built.
        int isReject = box.isChecked() ? 1 : 0;
        QuitGuildHistoryFragment.sendQuitRequest(fragment, String.valueOf(QuitGuildHistoryFragment.getGiftId(fragment)), isReject, position);
    }
}
