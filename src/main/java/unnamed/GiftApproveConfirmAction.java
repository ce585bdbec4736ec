/*
 * Dialog confirm listener that refreshes the gift-approval fragment when the user confirms the
 * dialog.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.GiftApproveFragment;

public final class GiftApproveConfirmAction implements CustomDialog.OnConfirmListener {
	final GiftApproveFragment fragment;
	public GiftApproveConfirmAction(GiftApproveFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onConfirm() {
		GiftApproveFragment.refresh(fragment);
	}
}
