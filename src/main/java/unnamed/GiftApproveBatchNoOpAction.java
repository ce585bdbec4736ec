/*
 * Dialog confirm listener for the batch approval list whose onConfirm takes no action of its own.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.GiftApproveBatchListFragment;

public final class GiftApproveBatchNoOpAction implements CustomDialog.OnConfirmListener {
	final GiftApproveBatchListFragment fragment;
	public GiftApproveBatchNoOpAction(GiftApproveBatchListFragment fragment) {
		this.fragment = fragment ;
	}
	
	@Override
	public final void onConfirm() {
	}
}
