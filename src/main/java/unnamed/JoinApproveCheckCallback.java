/*
 * Confirmation handler for a dialog in the batch join-approval list. On confirm it reads the
 * checkbox and passes the pair's second value, the flag and the row position to the fragment's
 * static request sender.
 */
package unnamed;

import android.util.Pair;
import android.widget.CheckBox;

import cn.brivovia.guild.biz.management.todo.JoinGuildApproveBatchListFragment;

public final class JoinApproveCheckCallback implements CustomDialog.OnConfirmListener {
	final JoinGuildApproveBatchListFragment fragment;
	final CheckBox box;
	final Pair pair;
	final int position;
	public JoinApproveCheckCallback(JoinGuildApproveBatchListFragment fragment,
			CheckBox checkBox, Pair pair, int position) {
		this.fragment = fragment;
		this.box = checkBox;
		this.pair = pair;
		this.position = position;
	}

	@Override
	public void onClick() {
		// Checked becomes 1 and unchecked 0, read when the dialog is confirmed; pair.second must
		// hold a String or the cast below fails.
		int isDelegate = box.isChecked() ? 1 : 0;
		JoinGuildApproveBatchListFragment.sendApproveRequest(fragment, (String) pair.second, isDelegate, position);
	}
}
